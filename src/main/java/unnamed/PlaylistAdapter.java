/*
 * Shows a create row followed by one row for each playlist. Each playlist row has edit and remove
 * buttons wired to the LocalPlaylistsView that owns the adapter. setDataSource swaps the whole
 * list and redraws.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hteck.pribero.R;
import com.pribero.views.LocalPlaylistsView;

import java.util.Vector;

/**
 * Row 0 creates a playlist; each playlist row has its edit and remove buttons.
 */
public class PlaylistAdapter extends BaseAdapter {
	public Vector<PlaylistInfo> mPlaylists;
	private final LocalPlaylistsView _playlistsView;

	public PlaylistAdapter(Activity context, Vector<PlaylistInfo> playlists, LocalPlaylistsView playlistsView) {
		mPlaylists = playlists;
		_playlistsView = playlistsView;
	}

	public void setDataSource(Vector<PlaylistInfo> playlists) {
		mPlaylists = playlists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One more than the playlists, for the create row; each position past 0 maps to the index
		// one lower.
		return mPlaylists.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : mPlaylists.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return SongAdapter.createRow(parent, "+ Create new Playlist", null);
		}
		// Declared final so the click handlers below keep the row's own playlist.
		final PlaylistInfo playlist = mPlaylists.get(position - 1);
		// For example, an offline playlist with three songs reads "3 tracks, offline"; an online
		// one gets only the count.
		View row = SongAdapter.createRow(parent, playlist.name,
				playlist.songList.size() + " tracks" + (playlist.type == Constants.PlaylistType.Offline ? ", offline" : ""));
		View edit = row.findViewById(R.id.button_item_edit);
		edit.setVisibility(View.VISIBLE);
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_playlistsView.showEditPlaylist(playlist);
			}
		});
		View remove = row.findViewById(R.id.button_item_remove);
		remove.setVisibility(View.VISIBLE);
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_playlistsView.showRemoveConfirmation(playlist);
			}
		});
		return row;
	}
}
