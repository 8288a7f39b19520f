package com.mivera.android.ui.quickaction;

import android.graphics.Typeface;
import android.view.View;

/**
 * A grid quick-action popup whose item titles are drawn in the given typeface.
 */
public class QuickAction extends GridQuickAction {

	public QuickAction(View anchor, Typeface tf) {
		super(anchor);
		// Assigned only after the base constructor has run.
		_typeface = tf;
	}
}
