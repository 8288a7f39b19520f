package com.mivera.android.ui.quickaction;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One entry of a quick-action popup: a title, an icon and what a tap on it does.
 */
public class ActionItem {
	
	/** The icon. */
	private Drawable icon;
	
	/** The title. */
	private String title;
	
	/** The listener. */
	private View.OnClickListener listener;

	/**
	 * A plain holder. Any field can stay null, since nothing here sets a default.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public Drawable getIcon() {
		return this.icon;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public View.OnClickListener getListener() {
		return this.listener;
	}
}
