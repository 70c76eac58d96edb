package unnamed;

import android.support.v4.app.Fragment;

/**
 * A screen of the main activity; the header shows its tab's title, or mTitle when it has none.
 */
public class TabbedFragment extends Fragment {
	public String mTitle;

	public Tab getTab() {
		return null;
	}

	/** Keeps mTitle in step with the page open in the tab. */
	public void resetTitle() {
		if (getTab() != null) {
			mTitle = getTab().getTitle();
		}
	}
}
