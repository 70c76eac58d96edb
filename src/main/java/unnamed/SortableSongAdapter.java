/*
 * Feeds the Songs tab's list. Position 0 is a header row with the name and date sort buttons, and
 * position p shows song p - 1 through SongAdapter.createSongRow in Normal mode with no listener.
 * Pressing a sort button calls MusicView.sort with true for name or false for date. The list and
 * sort type come back through setDataSource, which redraws both the header labels and the rows.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.hteck.pribero.R;
import com.pribero.views.MusicView;

import java.util.ArrayList;

/**
 * The Songs tab's rows: row 0 holds the sort buttons, the songs follow it. getItem takes a song's
 * index in the list.
 */
public class SortableSongAdapter extends BaseAdapter {
	private final MusicView _musicView;
	private ArrayList<SongInfo> _songList;
	private Constants.SortType _sortType;

	public SortableSongAdapter(MusicView musicView, ArrayList<SongInfo> songList, Constants.SortType sortType) {
		_musicView = musicView;
		_songList = songList;
		_sortType = sortType;
	}

	public void setDataSource(ArrayList<SongInfo> songList, Constants.SortType sortType) {
		_songList = songList;
		_sortType = sortType;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One more than the songs for the header row, so an empty list still shows the sort
		// buttons.
		return _songList.size() + 1;
	}

	@Override
	public Object getItem(int songIndex) {
		// Takes a song index, not a list position, so a caller holding a list position must
		// subtract one: position 1 is song 0.
		return _songList.get(songIndex);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the header and type 1 is a song row, which keeps the two layouts from being
		// recycled into each other.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position > 0) {
			// Shifts past the header: position 3 shows _songList.get(2).
			return SongAdapter.createSongRow(parent, _songList.get(position - 1), Constants.ListMode.Normal, null);
		}

		View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_row, parent, false);
		Button byName = (Button) row.findViewById(R.id.button_sort_name);
		Button byDate = (Button) row.findViewById(R.id.button_sort_date);
		// Each label shows the current direction: NameDesc reads "Name Z-A" and every other type
		// reads "Name A-Z"; likewise only ModifiedAsc reads "Date: oldest".
		byName.setText(_sortType == Constants.SortType.NameDesc ? "Name Z-A" : "Name A-Z");
		byDate.setText(_sortType == Constants.SortType.ModifiedAsc ? "Date: oldest" : "Date: newest");
		byName.setSelected(_sortType == Constants.SortType.NameAsc || _sortType == Constants.SortType.NameDesc);
		// Exactly one button is selected: a date sort type, or any type that is not a name sort,
		// selects the date button.
		byDate.setSelected(!byName.isSelected());
		byName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_musicView.sort(true);
			}
		});
		byDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_musicView.sort(false);
			}
		});
		return row;
	}
}
