package com.mivera.android.ui.actionbar;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.mivera.android.R;

/**
 * This class implements the ActionBarHelper for devices before Honeycomb, which have no action
 * bar: the window's indeterminate progress shows while refreshing and the refresh item is hidden.
 *
 */
public class ActionBarHelperBase extends ActionBarHelper {
	
	/** The options menu, kept to find the refresh item. */
	private Menu mOptionsMenu;

	protected ActionBarHelperBase(Activity activity) {
		super(activity);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mOptionsMenu = menu;
		return true;
	}

	@Override
	public void setRefreshActionItemState(boolean refreshing) {
		// Set before the menu check, so the window's progress follows the state even before the
		// menu exists.
		mActivity.setProgressBarIndeterminateVisibility(refreshing);
		// There is no item to hide until onCreateOptionsMenu has run.
		if (mOptionsMenu == null) {
			return;
		}
		final MenuItem refreshItem = mOptionsMenu.findItem(R.id.menu_refresh);
		// A menu without a refresh item is left alone.
		if (refreshItem != null) {
			refreshItem.setVisible(!refreshing);
		}
	}
}
