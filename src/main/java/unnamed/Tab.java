package unnamed;

import android.view.View;

/**
 * A page that the header describes: its title, what the left side shows, and back inside it.
 */
public interface Tab {
	View.OnClickListener getOnClickListener();

	String getLeftTitle();

	Constants.LeftTitleType getLeftTitleType();

	String getTitle();

	/** The page open inside this one, or null. */
	Tab getITab();

	void doBack();

	boolean isRoot();
}
