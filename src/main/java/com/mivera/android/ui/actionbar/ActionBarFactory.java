package com.mivera.android.ui.actionbar;

import android.app.Activity;
import android.os.Build;

/**
 * This class implements the factory design pattern.
 * It is used to create an actionbar helper object dynamically based on the OS version.
 *
 */
public class ActionBarFactory {
	//specifies the actionbar object
	/** The m action bar helper. */
	private static ActionBarHelper mActionBarHelper;

	/**
	 * Creates the instance.
	 *
	 * @param activity the activity
	 * @return the action bar helper
	 */
	public static ActionBarHelper createInstance(Activity activity) {
		if (null == mActionBarHelper) {
			// Newest level is checked first because an ICS device also passes the Honeycomb test.
			// API 14 and up gets ICS, 11 to 13 Honeycomb, older devices get Base.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				return new ActionBarHelperICS(activity);
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				return new ActionBarHelperHoneycomb(activity);
			else
				return new ActionBarHelperBase(activity);
		}
		return mActionBarHelper;
	}

	/**
	 * Gets the action bar helper.
	 *
	 * @return the action bar helper
	 */
	protected static ActionBarHelper getActionBarHelper() {
		return mActionBarHelper;
	}
}
