/*
 * Runs searches against the service from the text box or a tapped genre, and lists the answer with
 * sets first and then tracks. At most one request is live: a new search calls exit on the old one,
 * so its callback never fires, and the new callback returns to the UI thread before touching
 * views. On failure a retry overlay is laid over the list, and touching it repeats the same
 * search. _containerView holds either the search view (with any overlay) or one SetDetails, and
 * while a set is open the Tab methods report that set's state.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.internal.Utils;
import com.google.android.gms.ads.internal.js.TrackParser;
import com.hteck.pribero.R;
import com.pribero.MainActivity;
import com.pribero.views.LoadingView;
import com.pribero.views.SetDetails;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The Search tab: the genre list, then the sets and tracks of the service that match the typed
 * words or the chosen genre. A set opens in place.
 */
public class SearchPage extends FrameLayout implements Tab, AdapterView.OnItemClickListener {
	private final ViewGroup _containerView;
	private final View _searchView;
	private final ListView _listView;
	private final BaseAdapter _adapter;
	/** What each row stands for: a genre name, a SetInfo or a SongInfo. */
	private final ArrayList<Object> _items = new ArrayList<Object>();
	/**
	 * Holds only the streamable songs of the last result, apart from _items, so a tapped song
	 * plays with the other songs as its queue and no sets or genres.
	 */
	private final ArrayList<SongInfo> _tracks = new ArrayList<SongInfo>();
	private SetDetails _setDetails;
	private LoadingView _busyView;
	private View _viewReload;
	/**
	 * The request in flight, or the last one; kept so a new search can drop it.
	 */
	private HttpGetFile _request;

	public SearchPage(Context context) {
		super(context);
		LayoutInflater inflater = MainActivity.getInstance().getLayoutInflater();
		_containerView = (ViewGroup) inflater.inflate(R.layout.container, null);
		_searchView = inflater.inflate(R.layout.search_page, null);
		_listView = (ListView) _searchView.findViewById(R.id.list_results);
		_adapter = new BaseAdapter() {
			public int getCount() {
				return _items.size();
			}

			public Object getItem(int position) {
				return _items.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				Object item = _items.get(position);
				if (item instanceof SongInfo) {
					return SongAdapter.createSongRow(parent, (SongInfo) item, Constants.ListMode.Normal, null);
				}
				return SongAdapter.createRow(parent, item instanceof SetInfo ? "Set: " + ((SetInfo) item).title : (String) item, null);
			}
		};
		_listView.setAdapter(_adapter);
		_listView.setOnItemClickListener(this);

		final EditText editSearch = (EditText) _searchView.findViewById(R.id.edit_search);
		_searchView.findViewById(R.id.button_search).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String words = editSearch.getText().toString().trim();
				// A box that is empty or holds only spaces brings back the genre list instead of
				// searching.
				if (words.length() == 0) {
					refreshGenreList();
				} else {
					search(AppManager.getSignal().searchUrl, words);
				}
			}
		});

		_containerView.addView(_searchView);
		addView(_containerView);
		refreshGenreList();
	}

	/** Shows the genres of the config document. */
	public void refreshGenreList() {
		_items.clear();
		for (String genre : AppManager.getVersionInfo().genres.split("[,]")) {
			// Blank entries are skipped: "Rock, ,Jazz" gives Rock and Jazz.
			if (genre.trim().length() > 0) {
				_items.add(genre.trim());
			}
		}
		_adapter.notifyDataSetChanged();
	}

	private void search(final String urlFormat, final String words) {
		try {
			if (_request != null) {
				_request.exit();
			}
			hideReload();
			// The format's first placeholder takes the URL-encoded words, so "hip hop" becomes
			// hip+hop, and the second takes the client id.
			String url = String.format(urlFormat, URLEncoder.encode(words, "UTF-8"), AppManager.getSignal().clientId);
			_busyView = AppContext.getInstance().showBusyAnimation(_containerView, _busyView);
			_request = Utils.downloadJSON(new DownloadCallback() {
				@Override
				public void onDone(Object state, final byte[] result, final DownloadResult resultType) {
					// The callback runs on the request's thread, so all view work is posted to the
					// UI thread.
					MainActivity.getInstance().runOnUiThread(new Runnable() {
						public void run() {
							AppContext.getInstance().hideBusyAnimation(_containerView, _busyView);
							if (resultType == DownloadResult.Done) {
								showResults(new String(result));
							} else {
								Utils.promptMessageToast("Network error!");
								showReload(urlFormat, words);
							}
						}
					});
				}
			}, url);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	private void showResults(String json) {
		try {
			JSONObject results = new JSONObject(json);
			_items.clear();
			_tracks.clear();
			// A missing sets array gives null, and no sets are added.
			JSONArray sets = results.optJSONArray("sets");
			for (int i = 0; sets != null && i < sets.length(); i++) {
				SetInfo setInfo = new SetInfo();
				setInfo.id = sets.getJSONObject(i).getString("id");
				setInfo.title = sets.getJSONObject(i).getString("title");
				_items.add(setInfo);
			}
			Vector<SongInfo> tracks = TrackParser.getStreamableTracks(TrackParser.getTracks(json, AppManager.getSignal()));
			_tracks.addAll(tracks);
			_items.addAll(tracks);
			_adapter.notifyDataSetChanged();
			// The toast comes only when neither sets nor tracks were found; the list is still
			// redrawn, empty.
			if (_items.isEmpty()) {
				Utils.promptMessageToast("No result found");
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	private void showReload(final String urlFormat, final String words) {
		_viewReload = MainActivity.getInstance().getLayoutInflater().inflate(R.layout.retry, null);
		Utils.setFullScreen(_viewReload);
		_containerView.addView(_viewReload);
		_viewReload.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Retrying goes through search, which removes this overlay first.
				search(urlFormat, words);
				return true;
			}
		});
	}

	private void hideReload() {
		if (_viewReload != null) {
			_containerView.removeView(_viewReload);
			_viewReload = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = _items.get(position);
		if (item instanceof String) {
			search(AppManager.getSignal().genreUrl, (String) item);
		} else if (item instanceof SetInfo) {
			_setDetails = new SetDetails(getContext(), this, (SetInfo) item);
			// removeAllViews also drops a retry overlay; doBack adds it back along with the search
			// view.
			_containerView.removeAllViews();
			_containerView.addView(_setDetails);
			// The title now comes from the set's details, so the activity refreshes it.
			MainActivity.getInstance().updateHomeTitle();
		} else {
			// The queue is a copy, so a later search that clears _tracks leaves the playing queue
			// alone.
			MainActivity.getInstance().play(new ArrayList<SongInfo>(_tracks), (SongInfo) item, false);
		}
	}

	@Override
	public OnClickListener getOnClickListener() {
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
		return _setDetails != null ? _setDetails.getTitle() : "Search";
	}

	@Override
	public Tab getITab() {
		return _setDetails;
	}

	@Override
	public void doBack() {
		if (_setDetails != null) {
			_setDetails = null;
			_containerView.removeAllViews();
			_containerView.addView(_searchView);
			if (_viewReload != null) {
				// The overlay goes back on top, matching the state before the set opened.
				_containerView.addView(_viewReload);
			}
		}
	}

	@Override
	public boolean isRoot() {
		return _setDetails == null;
	}
}
