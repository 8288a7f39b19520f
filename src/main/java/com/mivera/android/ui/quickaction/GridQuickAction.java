package com.mivera.android.ui.quickaction;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivera.android.R;

import java.util.ArrayList;

/**
 * The Class GridQuickAction extends CustomPopupWindow.
 * This class implements a custom popup window that shows its actions
 * in a grid.
 * 
 */
public class GridQuickAction extends CustomPopupWindow {
	
	/** The _root. */
	private final View _root;
	
	/** The m arrow up. */
	private final ImageView mArrowUp;
	
	/** The m arrow down. */
	private final ImageView mArrowDown;
	
	/** The context. */
	private final Context context;
	
	/** The inflater. */
	private final LayoutInflater inflater;
	
	/** The m adapter. */
	private ActionAdapter mAdapter;
	
	/** The action list. */
	private ArrayList<ActionItem> actionList = new ArrayList<ActionItem>();
	
	/** The m track. */
	private GridView mTrack;
	
	/** The Constant ANIM_GROW_FROM_LEFT. */
	public static final int ANIM_GROW_FROM_LEFT = 1;
	
	/** The Constant ANIM_GROW_FROM_RIGHT. */
	public static final int ANIM_GROW_FROM_RIGHT = 2;
	
	/** The Constant ANIM_GROW_FROM_CENTER. */
	public static final int ANIM_GROW_FROM_CENTER = 3;
	
	/** The Constant ANIM_REFLECT. */
	public static final int ANIM_REFLECT = 4;
	
	/** The Constant ANIM_AUTO. */
	public static final int ANIM_AUTO = 5;
	
	/** The anim style. */
	private int animStyle;
	
	/** The typeface of the item titles; null keeps the default. */
	protected Typeface _typeface;
	
	/**
	 * Instantiates a new grid quick action.
	 *
	 * @param anchor the anchor
	 */
	public GridQuickAction(View anchor) {
		super(anchor);
		this.context = anchor.getContext();
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so layout params are set explicitly in show() before
		// measuring.
		_root = inflater.inflate(R.layout.gridpopup, null);

		mArrowDown = (ImageView) _root.findViewById(R.id.arrow_down);
		mArrowUp = (ImageView) _root.findViewById(R.id.arrow_up);

		setContentView(_root);
		mTrack = (GridView) _root.findViewById(R.id.tracks);
		animStyle = ANIM_AUTO;

		mAdapter = new ActionAdapter(context);
		// The adapter reads actionList by position when the grid builds its views, so items added
		// later still show.
		mTrack.setAdapter(mAdapter);


	}

	/**
	 * Set animation style.
	 *
	 * @param animStyle animation style, default is set to ANIM_AUTO
	 */
	public void setAnimStyle(int animStyle) {
		this.animStyle = animStyle;
	}

	/**
	 * Add action item.
	 *
	 * @param action the action
	 */
	public void addActionItem(ActionItem action) {
		// Add items before show(); views are bound to the list by position.
		actionList.add(action);
	}

	/**
	 * Show the popup window.
	 * Pop up is automatically positioned, on top or bottom of anchor view.
	 */
	public void show() {
		preShow();

		int[] location = new int[2];

		Rect outRect = new Rect();
		_anchor.getDrawingRect(outRect);

		_anchor.getLocationOnScreen(location);

		// Anchor bounds in screen coordinates, e.g. anchor at (100,300) sized 80x40 gives
		// (100,300,180,340).
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ _anchor.getWidth(), location[1] + _anchor.getHeight());

		_root.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		// Measured here so rootWidth and rootHeight are known before choosing a position.
		_root.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		int rootHeight = _root.getMeasuredHeight();
		int rootWidth = _root.getMeasuredWidth();

		int screenWidth = _windowManager.getDefaultDisplay().getWidth();
		int screenHeight = _windowManager.getDefaultDisplay().getHeight();

		int xPos, yPos;
		
		//find x position
		if (anchorRect.left > (screenWidth - rootWidth)) {
			// The popup would run past the right edge, so its right edge is aligned with the
			// anchor's. E.g. screen 480, popup 300, anchor left 400 width 60 gives xPos 160,
			// ending at 460.
			xPos = anchorRect.left - (rootWidth - _anchor.getWidth());
		} else if (anchorRect.left < ((screenWidth - _anchor.getWidth())/2)) {
			// Anchor in the left half: left edges are aligned.
			xPos = anchorRect.left;
		}  else{
			// Otherwise the popup is centred on the anchor.
			xPos = anchorRect.centerX() - (rootWidth / 2);
		}
		
		//find y position
		int dyTop = anchorRect.top;
		int dyBottom = screenHeight - anchorRect.bottom;

		// The popup goes on the side with more room; a tie puts it below.
		boolean onTop = (dyTop > dyBottom) ? true : false;

		if (onTop) {
			if (rootHeight > dyTop) {
				// Too tall for the space above: pinned 5 px from the top, so it may cover the
				// anchor.
				yPos = 5;
				
			} else {
				yPos = anchorRect.top - rootHeight;
			}
		} else {
			yPos = anchorRect.bottom;

			if (rootHeight > dyBottom) {
				LayoutParams l = mTrack.getLayoutParams();
				// Too tall for the space below: the grid's height is capped to the space under the
				// anchor.
				l.height = dyBottom;
			}
		}

		// The arrow offset is relative to the popup's left edge. The down arrow is used when the
		// popup sits above the anchor.
		showArrow(((onTop) ? R.id.arrow_down : R.id.arrow_up), anchorRect.centerX()-xPos);

		setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
		
		//show the popup at required position
		_window.showAtLocation(_anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	/**
	 * Sets the animation style.
	 *
	 * @param screenWidth the screen width
	 * @param requestedX the requested x
	 * @param onTop the on top
	 */
	private void setAnimationStyle(int screenWidth, int requestedX,
			boolean onTop) {
		// The arrow's left edge in screen x. With ANIM_AUTO on a 480 px screen, up to 120 grows
		// from left, 121 to 359 from centre, 360 and up from right.
		int arrowPos = requestedX - mArrowUp.getMeasuredWidth()/2;

		switch (animStyle) {
		case ANIM_GROW_FROM_LEFT:
			_window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
			break;

		case ANIM_GROW_FROM_RIGHT:
			_window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right: R.style.Animations_PopDownMenu_Right);
			break;

		case ANIM_GROW_FROM_CENTER:
			_window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center: R.style.Animations_PopDownMenu_Center);
			break;

		case ANIM_REFLECT:
			_window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Reflect: R.style.Animations_PopDownMenu_Reflect);
			break;

		case ANIM_AUTO:
			if (arrowPos <= screenWidth / 4) {
				_window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left: R.style.Animations_PopDownMenu_Left);
			} else if (arrowPos > screenWidth / 4
					&& arrowPos < 3 * (screenWidth / 4)) {
				_window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center: R.style.Animations_PopDownMenu_Center);
			} else {
				_window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right: R.style.Animations_PopDownMenu_Right);
			}

			break;
		}
	}

	/**
	 * Show arrow.
	 *
	 * @param whichArrow the which arrow
	 * @param requestedX the requested x
	 */
	private void showArrow(int whichArrow, int requestedX) {
		
		View showArrow = (whichArrow == R.id.arrow_up) ? mArrowUp : mArrowDown;
		View hideArrow = (whichArrow == R.id.arrow_up) ? mArrowDown : mArrowUp;

		// Both arrows are taken to share the up arrow's width.
		final int arrowWidth = mArrowUp.getMeasuredWidth();

		showArrow.setVisibility(View.VISIBLE);

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();

		// Centres the arrow on requestedX, e.g. requestedX 70 with width 20 gives leftMargin 60.
		param.leftMargin = requestedX - arrowWidth / 2;

		// INVISIBLE, not GONE, so the hidden arrow still keeps its space in the layout.
		hideArrow.setVisibility(View.INVISIBLE);
	}	

	/**
	 * The Class ActionAdapter.
	 */
	public class ActionAdapter extends BaseAdapter
	
	{
		
		/** My context. */
		Context MyContext;

		/**
		 * Instantiates a new action adapter.
		 *
		 * @param _MyContext the _ my context
		 */
		public ActionAdapter(Context _MyContext)
		{
			MyContext = _MyContext;

		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount()
		{
			return actionList.size();
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position)
		{
			return null;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			View actionView = convertView;

			if (convertView == null)
			{

				// The anchor's context is cast to Activity; any other context throws
				// ClassCastException.
				LayoutInflater li = (((Activity) context).getLayoutInflater());
				actionView = li.inflate(R.layout.gridaction_item, null);

			}
			// A recycled view is bound again, so it never keeps an earlier item's title, icon or
			// listener.
			TextView tv = (TextView) actionView.findViewById(R.id.title);
			tv.setText(actionList.get(position).getTitle());
			tv.setTypeface(_typeface);
			ImageView iv = (ImageView) actionView.findViewById(R.id.icon);
			iv.setImageDrawable(actionList.get(position).getIcon());
			actionView.setOnClickListener(actionList.get(position)
					.getListener());
			return actionView;
		}

	}
}
