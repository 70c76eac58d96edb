/*
 * Acts as its own Tab and hands navigation to its LocalPlaylistsView, so title, back and root
 * state all follow the view's nested tab once one is open. rebindData reloads the list after a
 * change.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribero.MainActivity;
import com.pribero.views.LocalPlaylistsView;

/**
 * Hosts the playlists list. Without a type it is the Playlists tab; with one it is the picker
 * that adds AppManager.selectedSongInfo to a playlist of that type.
 */
public class LocalPlaylistsFragment extends TabbedFragment implements Tab {
	private Constants.PlaylistType _playlistType;
	private LocalPlaylistsView _view;

	public static LocalPlaylistsFragment newInstance(Constants.PlaylistType playlistType) {
		LocalPlaylistsFragment fragment = new LocalPlaylistsFragment();
		fragment._playlistType = playlistType;
		fragment.mTitle = playlistType == null ? "Playlists" : "Select Playlist";
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A null type picks the two-argument view, which is the tab form; any type picks the
		// picker form.
		_view = _playlistType == null ? new LocalPlaylistsView(getActivity(), this)
				: new LocalPlaylistsView(getActivity(), this, _playlistType);
		return _view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MainActivity.getInstance().updateHomeTitle();
	}

	public void rebindData() {
		if (_view != null) {
			_view.rebindData();
		}
	}

	@Override
	public Tab getTab() {
		return this;
	}

	@Override
	public View.OnClickListener getOnClickListener() {
		return null;
	}

	@Override
	public String getLeftTitle() {
		return null;
	}

	@Override
	public Constants.LeftTitleType getLeftTitleType() {
		return Constants.LeftTitleType.Back;
	}

	@Override
	public String getTitle() {
		// The nested page's title wins while one is open; otherwise it is the title set by
		// newInstance.
		return getITab() != null ? getITab().getTitle() : mTitle;
	}

	@Override
	public Tab getITab() {
		return _view == null ? null : _view.getITab();
	}

	@Override
	public void doBack() {
		// Does nothing before the view is created.
		if (_view != null) {
			_view.doBack();
		}
	}

	@Override
	public boolean isRoot() {
		// Counts as root until its view exists.
		return _view == null || _view.isRoot();
	}
}
