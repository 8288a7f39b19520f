package com.mivera.android.ui.quickaction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup window anchored to a view. Subclasses set its content and place it.
 */
public class CustomPopupWindow {
	
	/** The view the popup belongs to. */
	protected final View _anchor;
	
	/** The window. */
	protected final PopupWindow _window;
	
	/** The window manager, for the screen's size. */
	protected final WindowManager _windowManager;

	public CustomPopupWindow(View anchor) {
		_anchor = anchor;
		// The window and the window manager both come from the anchor's context.
		_window = new PopupWindow(anchor.getContext());
		_windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Prepares the window before it is shown: it wraps its content and, being focusable with a
	 * background, closes on a touch outside it or on back.
	 */
	protected void preShow() {
		// Color 0 is fully transparent, so only the content view is seen.
		_window.setBackgroundDrawable(new ColorDrawable(0));
		_window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		_window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		_window.setTouchable(true);
		_window.setFocusable(true);
		_window.setOutsideTouchable(true);
	}

	public void setContentView(View root) {
		// Must be set before the window is shown.
		_window.setContentView(root);
	}

	public void dismiss() {
		_window.dismiss();
	}
}
