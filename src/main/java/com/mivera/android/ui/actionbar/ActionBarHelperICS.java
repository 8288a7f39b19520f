package com.mivera.android.ui.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

/**
 * This class implements the ActionBarHelper for ICS devices. 
 * It inherits {@link ActionBarHelperHoneycomb} class.
 *
 */
public class ActionBarHelperICS extends ActionBarHelperHoneycomb {
	
	/**
	 * Instantiates a new action bar helper ics.
	 *
	 * @param activity the activity
	 */
	protected ActionBarHelperICS(Activity activity) {
		super(activity);
	}

	/* (non-Javadoc)
	 * @see com.mivera.android.ui.actionbar.ActionBarHelperHoneycomb#getActionBarThemedContext()
	 */
	@SuppressLint("NewApi")
	@Override
	protected Context getActionBarThemedContext() {
		// getActionBar() needs API 11 and getThemedContext() API 14. The factories only create
		// this class at API 14 and up.
		return mActivity.getActionBar().getThemedContext();
	}

	

}
