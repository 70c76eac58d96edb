package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.internal.Utils;
import com.hteck.pribero.R;
import com.pribero.MainActivity;

/**
 * Fetches the config document from the address in the config_url setting and applies it.
 */
public class UpdateManager {

	public static void downloadNewVersion(DownloadCallback callback) {
		Utils.download(callback, MainActivity.getInstance().getString(R.string.config_url));
	}

	/**
	 * Keeps the document, registers the ads again with its ids, refreshes the genre list and
	 * offers the update when it names a newer version than this one.
	 */
	public static void processUpdateVersion(String config) throws Exception {
		AppManager.setConfig(config);

		final MainActivity activity = MainActivity.getInstance();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					final VersionInfo info = AppManager.getVersionInfo();
					activity.registerStartAppAdsId(info.startupDevId, info.startupAdsId, info.enableBannerAds,
							info.admobAdUnitId, info.smaatoPublisherId, info.smaatoAdspaceId, info.bannerTypes,
							info.enableCustomAds);
					activity.registerAdmobAdsId(info.admobIntersitialAdUnitId);
					activity.refreshGenreList();

					int currentVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
					if (info.versionCode > currentVersion) {
						new AlertDialog.Builder(activity)
								.setTitle("Update")
								.setMessage("A new version of " + activity.getAppName() + " is available.")
								.setPositiveButton("Update", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.updateUrl)));
									}
								})
								.setNegativeButton("Later", null).show();
					}
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		});
	}
}
