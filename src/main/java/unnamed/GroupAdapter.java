/*
 * Lays the folders and the selected folder's songs out as one flat list: each folder gives one
 * header row, and only the selected folder adds its tracks right after its header. Both getItem
 * and getGroupInfo walk the folders in order, counting rows, to turn a list position back into a
 * folder or a song.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Vector;

/**
 * A header row a folder; the selected folder's songs follow its header.
 */
public class GroupAdapter extends BaseAdapter {
	private final Vector<FolderInfo> _groups;
	private FolderInfo _selectedGroup;

	public GroupAdapter(Vector<FolderInfo> groups) {
		_groups = groups;
	}

	public void selectGroup(FolderInfo group) {
		_selectedGroup = group;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return _groups.size() + (_selectedGroup == null ? 0 : _selectedGroup.tracks.size());
	}

	/** The folder of the row: the row's own for a header, the one it lies under for a song. */
	public FolderInfo getGroupInfo(int position) {
		// Take folders A, B (selected, two tracks) and C: position 3 skips A's one row and lands
		// at 2 within B's three rows, so the result is B.
		for (FolderInfo group : _groups) {
			int size = 1 + (group == _selectedGroup ? group.tracks.size() : 0);
			if (position < size) {
				return group;
			}
			position -= size;
		}
		return null;
	}

	@Override
	public Object getItem(int position) {
		// With the same folders, position 3 gives B's second track and 4 gives C's header; a
		// position past the end gives null.
		for (FolderInfo group : _groups) {
			if (position == 0) {
				return group;
			}
			position--;
			if (group == _selectedGroup) {
				if (position < group.tracks.size()) {
					return group.tracks.get(position);
				}
				position -= group.tracks.size();
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		if (item instanceof SongInfo) {
			return SongAdapter.createSongRow(parent, (SongInfo) item, Constants.ListMode.Normal, null);
		}
		FolderInfo group = (FolderInfo) item;
		View row = SongAdapter.createRow(parent, group.name, group.tracks.size() + " tracks");
		// The selected folder's header gets a light blue background, the others grey.
		row.setBackgroundColor(group == _selectedGroup ? Color.rgb(187, 222, 251) : Color.rgb(238, 238, 238));
		return row;
	}
}
