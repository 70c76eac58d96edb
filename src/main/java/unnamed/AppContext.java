package unnamed;

import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.pribero.MainActivity;
import com.pribero.views.LoadingView;

/**
 * Ties the app's shared view helpers to the running activity.
 */
public class AppContext {
	private static AppContext _instance;
	private final MainActivity _activity;

	public AppContext(final MainActivity activity) {
		_activity = activity;
		_instance = this;
		// The header follows the fragment on top once each transaction has run.
		activity.getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				activity.updateHomeTitle();
			}
		});
	}

	public static AppContext getInstance() {
		return _instance;
	}

	/** Shows the loading overlay over the container; returns the overlay shown. */
	public LoadingView showBusyAnimation(ViewGroup container, LoadingView loadingView) {
		if (loadingView == null) {
			loadingView = new LoadingView(_activity);
		}
		if (loadingView.getParent() == null) {
			container.addView(loadingView);
		}
		return loadingView;
	}

	public void hideBusyAnimation(ViewGroup container, LoadingView loadingView) {
		if (loadingView != null) {
			container.removeView(loadingView);
		}
	}
}
