package com.mivera.android.ui.actionbar;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.TextView;

/**
 * This class implements the factory design pattern.
 * It is used to create an actionbar helper object dynamically based on the OS version.
 *
 */
public abstract class ActionBarHelper {
	
	/** The m activity. */
	protected Activity mActivity;
	

	/**
	 * Creates the instance.
	 *
	 * @param activity the activity
	 * @return the action bar helper
	 */
	public static ActionBarHelper createInstance(Activity activity) {
		// Same version split as ActionBarFactory.createInstance; keep the two in step when adding
		// a level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			return new ActionBarHelperICS(activity);
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			return new ActionBarHelperHoneycomb(activity);
		else
			return new ActionBarHelperBase(activity);
	}
	
	/**
	 * Inits the text view.
	 *
	 * @param tv the tv
	 * @param fontType the asset path of the font
	 * @return the text view
	 */
	protected TextView initTextView(TextView tv, String fontType) {		
		// fontType is a path under the app's assets, e.g. "fonts/futura.ttf". A new Typeface is
		// loaded on every call.
		tv.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), fontType));
		return tv;		
	}
	
	/**
	 * Gets the typeface.
	 *
	 * @return the typeface
	 */
	public Typeface getTypeface(){
		// Builds a new Typeface from assets each time; the result is not kept, so repeated callers
		// should hold on to it.
		return Typeface.createFromAsset(mActivity.getAssets(), "fonts/futura.ttf");
	}
	
	/**
	 * Instantiates a new action bar helper.
	 *
	 * @param activity the activity
	 */
	protected ActionBarHelper(Activity activity) {
		// Subclasses reach assets and the platform action bar through this activity.
		mActivity = activity;
	}

	/**
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	/**
	 * @see android.app.Activity#onPostCreate(Bundle)
	 */
	public void onPostCreate(Bundle savedInstanceState) {
	}

	/**
	 * @see android.app.Activity#onTitleChanged(CharSequence, int)
	 */
	protected void onTitleChanged(CharSequence title, int color) {
	}

	/**
	 * Method is called internally by the wrapping activity.
	 * @see android.app.Activity#onCreateOptionsMenu(Menu)
	 */
	public abstract boolean onCreateOptionsMenu(Menu menu);

	/**
	 * Override of {@link android.app.Activity#getMenuInflater()}
	 */
	public MenuInflater getMenuInflater(MenuInflater superMenuInflater) {
		// By default the activity's own inflater is handed back unchanged; subclasses may wrap it.
		return superMenuInflater;
	}

	/**
	 * Turn on/off the loading indicator in the ActionBar.
	 * @param refreshing
	 */
	public abstract void setRefreshActionItemState(boolean refreshing);

}
