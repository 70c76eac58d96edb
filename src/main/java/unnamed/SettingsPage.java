/*
 * Swaps between its one-entry list and a RecentView inside itself. While the RecentView is shown,
 * the Tab methods pass on its title and nested state, and doBack puts the list back.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.pribero.MainActivity;
import com.pribero.views.RecentView;

/**
 * The Settings tab: its entries, of which History opens the played songs in place.
 */
public class SettingsPage extends FrameLayout implements Tab {
	private final ListView _listView;
	private RecentView _recentView;

	public SettingsPage(Context context) {
		super(context);
		_listView = new ListView(context);
		_listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[] { "History" }));
		// The list has one entry, so any click opens the history without checking the position.
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				_recentView = new RecentView(getContext(), SettingsPage.this);
				removeAllViews();
				addView(_recentView);
				// The title now comes from the RecentView, so the activity refreshes it.
				MainActivity.getInstance().updateHomeTitle();
			}
		});
		addView(_listView);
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
		return _recentView != null ? _recentView.getTitle() : "Settings";
	}

	@Override
	public Tab getITab() {
		return _recentView;
	}

	@Override
	public void doBack() {
		if (_recentView != null) {
			_recentView = null;
			removeAllViews();
			// The same ListView is reused, so it comes back as it was before the history opened.
			addView(_listView);
		}
	}

	@Override
	public boolean isRoot() {
		return _recentView == null;
	}
}
