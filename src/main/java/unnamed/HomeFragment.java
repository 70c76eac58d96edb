/*
 * Builds each tab's page only on its first selection and then keeps it, switching pages by
 * visibility. _pages and _tabs share the tab index: a page that is its own Tab fills both, while
 * Songs and Folders get a plain RootTab. The activity reads the current title and Tab through
 * mTitle and getTab, and selectTab asks it to refresh after every switch.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hteck.pribero.R;
import com.pribero.MainActivity;
import com.pribero.views.GroupMusicView;
import com.pribero.views.MusicView;

/**
 * The home screen: the tab bar (Songs, Folders, Playlists, Search, Settings) over the body that
 * shows the chosen tab.
 */
public class HomeFragment extends TabbedFragment {
	private static final String[] TITLES = { "Songs", "Folders", "Playlists", "Search", "Settings" };
	private static final int[] TAB_BUTTONS = { R.id.tab_songs, R.id.tab_folders, R.id.tab_playlists, R.id.tab_search, R.id.tab_settings };

	private View _view;
	private final View[] _pages = new View[TITLES.length];
	private final Tab[] _tabs = new Tab[TITLES.length];
	private int _selectedIndex = 0;
	private LocalPlaylistsFragment _playlistsFragment;
	private SearchPage _searchPage;

	public static HomeFragment newInstance() {
		HomeFragment fragment = new HomeFragment();
		fragment.mTitle = TITLES[0];
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_view = inflater.inflate(R.layout.fragment_home, container, false);
		for (int i = 0; i < TAB_BUTTONS.length; i++) {
			final int index = i;
			_view.findViewById(TAB_BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
				}
			});
		}
		// Shows the remembered tab, which is the first one on a fresh fragment.
		selectTab(_selectedIndex);
		return _view;
	}

	private void selectTab(int index) {
		_selectedIndex = index;
		ViewGroup body = (ViewGroup) _view.findViewById(R.id.layout_tab_body);
		// Happens on the first visit only; later visits reuse the page already in the body.
		if (_pages[index] == null) {
			createPage(index, body);
		}
		for (int i = 0; i < _pages.length; i++) {
			if (_pages[i] != null) {
				// Pages are hidden with GONE rather than removed, so a tab's views are still there
				// when it is shown again.
				_pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
			}
			_view.findViewById(TAB_BUTTONS[i]).setSelected(i == index);
		}
		mTitle = TITLES[index];
		if (MainActivity.getInstance() != null) {
			MainActivity.getInstance().updateHomeTitle();
		}
	}

	private void createPage(int index, ViewGroup body) {
		MainActivity activity = MainActivity.getInstance();
		switch (index) {
		case 0:
			_pages[0] = new MusicView(activity);
			break;
		case 1:
			_pages[1] = new GroupMusicView(activity);
			break;
		case 2:
			// The Playlists page is a container already inside the inflated layout, so it is not
			// added to the body. The child fragment fills it, and commitNow runs the transaction
			// at once so the fragment's view exists before selectTab continues.
			_pages[2] = _view.findViewById(R.id.layout_playlists);
			_playlistsFragment = LocalPlaylistsFragment.newInstance(null);
			_tabs[2] = _playlistsFragment;
			getChildFragmentManager().beginTransaction().add(R.id.layout_playlists, _playlistsFragment).commitNow();
			return;
		case 3:
			_searchPage = new SearchPage(activity);
			_pages[3] = _searchPage;
			_tabs[3] = _searchPage;
			break;
		default:
			SettingsPage settingsPage = new SettingsPage(activity);
			_pages[4] = settingsPage;
			_tabs[4] = settingsPage;
			break;
		}
		// Songs and Folders get a RootTab here; the other cases have already set a Tab.
		if (_tabs[index] == null) {
			_tabs[index] = new RootTab(TITLES[index]);
		}
		body.addView(_pages[index]);
	}

	@Override
	public Tab getTab() {
		return _tabs[_selectedIndex];
	}

	/**
	 * Returns null until the view has been created.
	 */
	public ViewGroup getLayoutBannerAds() {
		return _view == null ? null : (ViewGroup) _view.findViewById(R.id.layout_banner_ads);
	}

	public void refreshPlaylists() {
		if (_playlistsFragment != null) {
			_playlistsFragment.rebindData();
		}
	}

	public void refreshGenreList() {
		if (_searchPage != null) {
			_searchPage.refreshGenreList();
		}
	}

	/** A tab that has no pages inside it. */
	private static class RootTab implements Tab {
		private final String _title;

		RootTab(String title) {
			_title = title;
		}

		public View.OnClickListener getOnClickListener() {
			return null;
		}

		public String getLeftTitle() {
			return null;
		}

		public Constants.LeftTitleType getLeftTitleType() {
			return Constants.LeftTitleType.Back;
		}

		public String getTitle() {
			return _title;
		}

		public Tab getITab() {
			return null;
		}

		public void doBack() {
		}

		public boolean isRoot() {
			return true;
		}
	}
}
