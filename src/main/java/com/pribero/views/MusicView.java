/*
 * Lists every device audio file with a positive duration in a sortable ListView. The sort type is
 * loaded from the "sort_type" setting before the view is built. sort toggles the type, saves its
 * ordinal back and re-runs the media query, whose ORDER BY follows the current type. A tap plays
 * the tapped song with the whole list as the queue.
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
import com.google.android.gms.ads.internal.js.SettingStore;
import com.hteck.pribero.R;
import com.pribero.MainActivity;

import java.util.ArrayList;

import unnamed.Constants;
import unnamed.SettingInfo;
import unnamed.SongInfo;
import unnamed.SortableSongAdapter;

public class MusicView extends FrameLayout {
	public ArrayList<SongInfo> mSongList;

	private FrameLayout _containerView;
	private SortableSongAdapter _adapter;
	private View _viewNoItem;

	/**
	 * Used both by the query's ORDER BY and by the adapter; it is persisted as its enum ordinal.
	 */
	private Constants.SortType _sortType;

	public MusicView(Context context) {
		super(context);

		initSortType();

		View view = createView();

		addView(view);
	}

	/**
	 * Falls back to NameAsc only when no setting exists. Utils.getInt turns the stored text into
	 * an ordinal, defaulting to 0. An ordinal outside the enum throws here, is caught, and leaves
	 * _sortType null, which getData then treats as name descending.
	 */
	private void initSortType() {
		try {
			SettingInfo settingInfo = SettingStore.getSettingInfo("sort_type");
			if (settingInfo != null) {
				_sortType = Constants.SortType.values()[Utils.getInt(settingInfo.value, 0)];
			} else {
				_sortType = Constants.SortType.NameAsc;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Repeating the same kind of sort flips its direction. By name, NameAsc becomes NameDesc and
	 * any other type becomes NameAsc. By date, ModifiedDesc becomes ModifiedAsc and any other type
	 * becomes ModifiedDesc, so the first date tap from a name sort shows the newest first.
	 */
	public void sort(boolean sortByName) {
		try {
			if (sortByName) {
				if (_sortType == Constants.SortType.NameAsc) {
					_sortType = Constants.SortType.NameDesc;
				} else {
					_sortType = Constants.SortType.NameAsc;
				}
			} else {
				if (_sortType == Constants.SortType.ModifiedDesc) {
					_sortType = Constants.SortType.ModifiedAsc;
				} else {
					_sortType = Constants.SortType.ModifiedDesc;
				}
			}

			SettingInfo setting = new SettingInfo();
			setting.key = "sort_type";
			setting.name = "sort_type";
			setting.value = Integer.toString(_sortType.ordinal());

			// The new type is saved before the reload, so it persists even if the query then
			// fails.
			SettingStore.saveSettingInfo(setting);

			mSongList = getData();

			_adapter.setDataSource(mSongList, _sortType);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private ArrayList<SongInfo> getData() {
		ArrayList<SongInfo> output = new ArrayList<SongInfo>();

		try {
			String[] cols = new String[] { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.ARTIST, };

			// Builds the sort clause: ModifiedAsc gives DATE_MODIFIED + " ASC", and NameDesc gives
			// DISPLAY_NAME + " DESC".
			String column = _sortType == Constants.SortType.ModifiedAsc || _sortType == Constants.SortType.ModifiedDesc ? MediaStore.Audio.Media.DATE_MODIFIED
					: MediaStore.Audio.Media.DISPLAY_NAME;
			column += _sortType == Constants.SortType.ModifiedAsc || _sortType == Constants.SortType.NameAsc ? " ASC" : " DESC"; 

			Cursor cur = MainActivity
					.getInstance()
					.getContentResolver()
					.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, null, null,
							column);

			int item_count = cur.getCount();

			String[] arrFilePath = new String[item_count];

			for (int i = 0; i < item_count; i++) {
				cur.moveToPosition(i);

				// Skip entries without a playable duration
				if (cur.getInt(cur.getColumnIndex(MediaStore.Audio.Media.DURATION)) > 0) {
					int filePathColumn = cur.getColumnIndex(MediaStore.Audio.Media.DATA);

					arrFilePath[i] = cur.getString(filePathColumn);

					SongInfo song = new SongInfo();

					song.mp3Url = arrFilePath[i];
					song.id = arrFilePath[i];
					song.resourceId = cur.getInt(cur.getColumnIndex(MediaStore.Audio.Media._ID));
					song.duration = cur.getInt(cur.getColumnIndex(MediaStore.Audio.Media.DURATION));
					song.artist = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					song.title = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));

					output.add(song);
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
			mSongList = getData();

			ListView lv = new ListView(MainActivity.getInstance());
			_adapter = new SortableSongAdapter(this, mSongList, _sortType);

			lv.setAdapter(_adapter);

			lv.setFastScrollEnabled(true);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter is asked for position minus one, so a tap at position 3 fetches
					// item 2.
					int songIndex = position - 1;

					try {
						SongInfo song = (SongInfo) _adapter.getItem(songIndex);
						// The full list is passed as the play queue, not only the tapped song.
						MainActivity.getInstance().play(mSongList, song, false);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});

			if (mSongList.size() == 0) {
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
