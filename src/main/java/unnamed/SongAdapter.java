/*
 * Lists songs in a BaseAdapter. Every getView call builds a new row with createSongRow, which has
 * createRow fill in the title and subtitle and then adds the cache progress label and an actions
 * button. The button hands the song, list mode and listener to Utils.showActionMenu. Both row
 * builders are static, so SortableSongAdapter reuses them. When the adapter is built for the
 * playing list, the row whose song id equals mPlayingId gets a coloured background.
 * setPlayingSongId and setDataSource change the id or the list, then call notifyDataSetChanged so
 * the list redraws.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.internal.Utils;
import com.hteck.pribero.R;

import java.util.ArrayList;

/**
 * Song rows: title, artist, cache progress and the actions button. In the player's queue the
 * playing song's row is highlighted.
 */
public class SongAdapter extends BaseAdapter {
	private ArrayList<SongInfo> _songList;
	private final Constants.ListMode _listMode;
	private final boolean _isPlayingList;
	private final SongEventListener _listener;
	/**
	 * Compared with each song's id in getView; while it is null, no row is highlighted.
	 */
	public String mPlayingId;

	public SongAdapter(ArrayList<SongInfo> songList, Constants.ListMode listMode, boolean isPlayingList) {
		// Passes a null listener, which createSongRow hands on unchanged to the action menu.
		this(songList, listMode, isPlayingList, null);
	}

	public SongAdapter(ArrayList<SongInfo> songList, Constants.ListMode listMode, boolean isPlayingList, SongEventListener listener) {
		_songList = songList;
		_listMode = listMode;
		_isPlayingList = isPlayingList;
		_listener = listener;
	}

	public void setDataSource(ArrayList<SongInfo> songList) {
		_songList = songList;
		notifyDataSetChanged();
	}

	public void setDataSource(ArrayList<SongInfo> songList, String playingId) {
		// Set before setDataSource so that the single notifyDataSetChanged call redraws with the
		// new id.
		mPlayingId = playingId;
		setDataSource(songList);
	}

	public void setPlayingSongId(String playingId) {
		mPlayingId = playingId;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return _songList.size();
	}

	@Override
	public Object getItem(int position) {
		return _songList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow order rather than songs.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongInfo song = _songList.get(position);
		// convertView is ignored and a fresh row is inflated every time, so a recycled row can
		// never carry over an earlier highlight.
		View row = createSongRow(parent, song, _listMode, _listener);
		if (_isPlayingList && song.id.equals(mPlayingId)) {
			row.setBackgroundColor(Color.rgb(255, 224, 130));
		}
		return row;
	}

	/** A row for the song, whose actions button opens the song's actions for the list mode. */
	static View createSongRow(ViewGroup parent, final SongInfo song, final Constants.ListMode listMode, final SongEventListener listener) {
		// The subtitle falls back to userName when Utils.isNullOrEmpty holds for artist.
		View row = createRow(parent, song.title, Utils.isNullOrEmpty(song.artist) ? song.userName : song.artist);
		if (song.cacheStatus != null) {
			TextView progress = (TextView) row.findViewById(R.id.tv_item_progress);
			progress.setVisibility(View.VISIBLE);
			// A Downloading song shows its percentage, e.g. 42 gives "42%"; any other status shows
			// the enum name. With no status, the label keeps its layout visibility.
			progress.setText(song.cacheStatus == Constants.CacheStatus.Downloading ? song.percentage + "%" : song.cacheStatus.name());
		}
		View action = row.findViewById(R.id.button_item_action);
		action.setVisibility(View.VISIBLE);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.showActionMenu(v, listMode, listener, song);
			}
		});
		return row;
	}

	static View createRow(ViewGroup parent, String title, String subtitle) {
		// attachToRoot is false because the ListView adds the row itself; the parent only supplies
		// layout params.
		View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
		((TextView) row.findViewById(R.id.tv_item_title)).setText(title);
		TextView tvSubtitle = (TextView) row.findViewById(R.id.tv_item_subtitle);
		tvSubtitle.setText(subtitle);
		// GONE rather than INVISIBLE, so a row without a subtitle leaves no blank line.
		tvSubtitle.setVisibility(Utils.isNullOrEmpty(subtitle) ? View.GONE : View.VISIBLE);
		return row;
	}
}
