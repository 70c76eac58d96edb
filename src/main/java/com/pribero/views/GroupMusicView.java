/*
 * Lists device audio grouped by the folder that holds each file, in a ListView. The constructor
 * builds the view once. getData queries the media store with the newest-modified files first and
 * puts each track into a bucket for its folder path. createView wraps the result in a
 * GroupAdapter. A tap on a song row plays that song with its folder's tracks as the queue, and a
 * tap on a folder row passes the folder to the adapter's selectGroup. mItemCount and
 * mTrackCategories are public and hold the state of that single load.
 */
package com.pribero.views;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.internal.Utils;
import com.hteck.pribero.R;
import com.pribero.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import unnamed.FolderInfo;
import unnamed.GroupAdapter;
import unnamed.SongInfo;

public class GroupMusicView extends FrameLayout {
	public int mSelectedItemCount;
	/**
	 * Raw row count of the last media query, including rows that are later skipped because they
	 * have no folder path or name.
	 */
	public int mItemCount;
	public Vector<FolderInfo> mTrackCategories;

	private FrameLayout _containerView;
	private GroupAdapter _adapter;
	private View _viewNoItem;

	public GroupMusicView(Context context) {
		super(context);

		View view = createView();

		addView(view);
	}

	/**
	 * Returns one FolderInfo per distinct folder path, in the order each folder's first track
	 * appears in the newest-first query. If the query or any row fails, the error is printed and
	 * the folders built so far are returned.
	 */
	private Vector<FolderInfo> getData() {
		Vector<FolderInfo> output = new Vector<FolderInfo>();

		try {
			mSelectedItemCount = 0;

			String[] cols = new String[] { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.ARTIST, };

			Cursor cur = MainActivity.getInstance().getContentResolver()
					.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, null, null,
					MediaStore.Audio.Media.DATE_MODIFIED + " DESC");

			mItemCount = cur.getCount();

			String[] arrFilePath = new String[mItemCount];
			// Maps each folder path to that folder's track list, so later tracks from the same
			// folder are appended to the list the folder's FolderInfo already holds.
			Map<String, ArrayList<SongInfo>> map = new HashMap<String, ArrayList<SongInfo>>();
			int count = 0;

			for (int i = 0; i < mItemCount; i++) {
				cur.moveToPosition(i);

				int filePathColumn = cur.getColumnIndex(MediaStore.Audio.Media.DATA);

				arrFilePath[i] = cur.getString(filePathColumn);
				String folderPath = Utils.getFolderPath(arrFilePath[i]);
				String folderName = Utils.getFolderName(folderPath);
				// Rows whose path yields an empty folder path or folder name are skipped and do
				// not count toward folder indexes.
				if (!Utils.isNullOrEmpty(folderPath) && !Utils.isNullOrEmpty(folderName)) {
					SongInfo song = new SongInfo();

					song.mp3Url = arrFilePath[i];
					// The file path also serves as the song id.
					song.id = arrFilePath[i];
					song.resourceId = cur.getInt(cur.getColumnIndex(MediaStore.Audio.Media._ID));
					song.duration = cur.getInt(cur.getColumnIndex(MediaStore.Audio.Media.DURATION));
					song.artist = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					song.title = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
					
					if (map.containsKey(folderPath)) {
						map.get(folderPath).add(song);					
					} else {
						// First track of this folder: start a new group
						ArrayList<SongInfo> tracks = new ArrayList<SongInfo>();
						tracks.add(song);
						map.put(folderPath, tracks);
						
						count++;
						FolderInfo folder = new FolderInfo();
						folder.name = folderName;
						folder.tracks = tracks;
						// Index is 1-based and follows first-seen order, so the third new folder
						// met gets index 3.
						folder.index = count;
						folder.path = folderPath;
						
						output.add(folder);			
					}
				}
			}
			cur.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return output;
	}

	private View createView() {
		_containerView = (FrameLayout) MainActivity.getInstance().getLayoutInflater().inflate(R.layout.container, null);

		try {
			mTrackCategories = getData();

			ListView lv = new ListView(MainActivity.getInstance());
			
			_adapter = new GroupAdapter(mTrackCategories);

			lv.setAdapter(_adapter);

			lv.setClickable(false);

			// Adapter rows mix folders and songs. For a song row, getGroupInfo on the same
			// position supplies the folder whose tracks become the play queue.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						Object item = _adapter.getItem(position);
						if(item instanceof SongInfo) {
							FolderInfo groupInfo = _adapter.getGroupInfo(position);
							MainActivity.getInstance().play(groupInfo.tracks, (SongInfo) item, false);
						} else 	if(item instanceof FolderInfo) {
							_adapter.selectGroup((FolderInfo) item);
						}
						
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});

			// On an empty result the placeholder is added before the list, so both sit in the
			// container.
			if (mTrackCategories.size() == 0) {
				if (_viewNoItem == null)
					_viewNoItem = Utils.createNoItem(_containerView, "No Track found");
				_containerView.addView(_viewNoItem);
			} else {
				if (_viewNoItem != null)
					_containerView.removeView(_viewNoItem);
			}

			_containerView.addView(lv);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return _containerView;
	}
}
