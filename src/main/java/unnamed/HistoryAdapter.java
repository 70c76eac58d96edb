/*
 * Puts a fixed clear-history row ahead of the shared song list, so each song sits one position
 * below its list index.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Row 0 clears the history; the played songs follow, newest first.
 */
public class HistoryAdapter extends BaseAdapter {
	private final ArrayList<SongInfo> _songList;

	public HistoryAdapter(ArrayList<SongInfo> songList) {
		_songList = songList;
	}

	@Override
	public int getCount() {
		return _songList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 has no item; position 3 maps to the song at index 2.
		return position == 0 ? null : _songList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return SongAdapter.createRow(parent, "Clear history", null);
		}
		return SongAdapter.createSongRow(parent, _songList.get(position - 1), Constants.ListMode.Normal, null);
	}
}
