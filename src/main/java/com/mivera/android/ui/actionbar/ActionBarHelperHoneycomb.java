package com.mivera.android.ui.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivera.android.R;

/**
 * This class implements the ActionBarHelper for Honeycomb devices, which have the platform's
 * action bar. The refresh item shows an indeterminate progress view while refreshing.
 *
 */
public class ActionBarHelperHoneycomb extends ActionBarHelper {
	
	/** The options menu, kept to find the refresh item. */
	private Menu mOptionsMenu;
	
	/** The progress view shown in place of the refresh item. */
	private View mRefreshIndeterminateProgressView = null;

	protected ActionBarHelperHoneycomb(Activity activity) {
		super(activity);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept to find the refresh item later. Returning true lets the menu show.
		mOptionsMenu = menu;
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public void setRefreshActionItemState(boolean refreshing) {
		// The menu may not be created yet; the state is then simply not shown.
		if (mOptionsMenu == null) {
			return;
		}

		final MenuItem refreshItem = mOptionsMenu.findItem(R.id.menu_refresh);
		if (refreshItem != null) {
			if (refreshing) {
				// Inflated only once and reused for every later refresh.
				if (mRefreshIndeterminateProgressView == null) {
					// Inflated without a parent, because the menu item hosts the view.
					mRefreshIndeterminateProgressView = LayoutInflater.from(getActionBarThemedContext())
							.inflate(R.layout.actionbar_indeterminate_progress, null);
				}
				refreshItem.setActionView(mRefreshIndeterminateProgressView);
			} else {
				// Null puts the item's own icon back.
				refreshItem.setActionView(null);
			}
		}
	}

	/**
	 * @return the context to inflate action bar views with; the activity itself before ICS
	 */
	protected Context getActionBarThemedContext() {
		return mActivity;
	}
}
