package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.internal.Utils;
import com.google.android.gms.ads.internal.js.HistoryStore;
import com.hteck.pribero.R;
import com.pribero.MainActivity;
import com.pribero.player.PlayerControlView;
import com.pribero.player.PlayerSongInfoView;
import com.pribero.views.TrackListView;

/**
 * The player screen: the current song (or the queue, switched by img_playlist) over the player
 * controls. The controls and the song view belong to the activity, so they outlive the screen.
 */
public class PlayerFragment extends TabbedFragment {
	private View _view;

	public static PlayerFragment newInstance() {
		PlayerFragment fragment = new PlayerFragment();
		fragment.mTitle = "Now Playing";
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MainActivity activity = MainActivity.getInstance();
		_view = inflater.inflate(R.layout.fragment_player, container, false);

		if (activity.mPlayerSongInfoView == null) {
			activity.mPlayerSongInfoView = new PlayerSongInfoView(activity);
		}
		attach(activity.mPlayerSongInfoView, R.id.layout_song_info);
		activity.mPlayerSongListView = new TrackListView(activity);
		attach(activity.mPlayerSongListView, R.id.layout_track_list);
		attach(getPlayerControlView(), R.id.layout_player_control);

		if (AppManager.mPlayingInfo != null) {
			activity.mPlayerSongInfoView.setSongInfo(AppManager.mPlayingInfo.currentSongInfo);
		}
		AppManager.mRefreshPlayingSongList = false;
		return _view;
	}

	private void attach(View child, int containerId) {
		if (child.getParent() != null) {
			((ViewGroup) child.getParent()).removeView(child);
		}
		((ViewGroup) _view.findViewById(containerId)).addView(child);
	}

	private static PlayerControlView getPlayerControlView() {
		MainActivity activity = MainActivity.getInstance();
		if (activity.mPlayerControlView == null) {
			activity.mPlayerControlView = new PlayerControlView(activity);
		}
		return activity.mPlayerControlView;
	}

	/**
	 * Plays the song on the player controls, shows it, rebuilds the queue when a new one was
	 * given or else highlights the song in it, records it in the history and keeps the queue for
	 * the next start.
	 */
	public void play(SongInfo songInfo, boolean isRestore, boolean showAds) {
		MainActivity activity = MainActivity.getInstance();
		getPlayerControlView().play(songInfo, isRestore, showAds);

		if (activity.mPlayerSongInfoView != null) {
			activity.mPlayerSongInfoView.setSongInfo(songInfo);
		}
		if (activity.mPlayerSongListView != null) {
			if (AppManager.mRefreshPlayingSongList) {
				activity.mPlayerSongListView.updateSongList(songInfo.id);
				AppManager.mRefreshPlayingSongList = false;
			} else {
				activity.mPlayerSongListView.mAdapterSong.setPlayingSongId(songInfo.id);
			}
		}

		try {
			HistoryStore.addHistory(songInfo);
			Utils.setSharedPrefValue("restore_player", Utils.toJSON(AppManager.mPlayingInfo));
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/** Switches between the current song and the queue. */
	public void visibleThumbBody() {
		View songInfo = _view.findViewById(R.id.layout_song_info);
		boolean showQueue = songInfo.getVisibility() == View.VISIBLE;
		songInfo.setVisibility(showQueue ? View.GONE : View.VISIBLE);
		_view.findViewById(R.id.layout_track_list).setVisibility(showQueue ? View.VISIBLE : View.GONE);
	}

	public ViewGroup getLayoutBannerAds() {
		return getPlayerControlView().getLayoutBannerAds();
	}
}
