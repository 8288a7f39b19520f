/*
 * Shows GridQuickAction popups against a 100x50 anchor placed in one corner of a fresh activity,
 * then inspects the PopupWindow that Robolectric recorded last. One test checks that the grid
 * adapter binds each ActionItem's title, icon and click listener, and that it rebinds them on a
 * recycled view. The other checks that the popup's arrow and animation style follow where the
 * anchor sits on screen.
 */
package com.mivera.android.ui.quickaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivera.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridQuickActionTest {

    /**
     * Puts a 100x50 view in the corner given by gravity. Idling the main looper runs layout, so
     * the anchor has a real screen position before the popup measures it.
     */
    private static View anchorAt(int gravity) {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout root = new FrameLayout(activity);
        final View anchor = new View(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(100, 50, gravity));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        return anchor;
    }

    /**
     * Adds the items in the given order and shows the popup, then returns the latest popup window,
     * which is the one just shown.
     */
    private static PopupWindow show(View anchor, ActionItem... items) {
        final GridQuickAction popup = new GridQuickAction(anchor);
        for (ActionItem item : items) {
            popup.addActionItem(item);
        }
        popup.show();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void eachItemShowsItsTitleAndIconAndRunsItsListener() {
        // A one-element array lets the lambda record the click, since a local variable captured by
        // a lambda must be effectively final.
        final boolean[] clicked = new boolean[1];
        final Drawable icon = new ColorDrawable(0xff00ff00);
        final ActionItem first = new ActionItem();
        first.setTitle("First");
        final ActionItem second = new ActionItem();
        second.setTitle("Second");
        second.setIcon(icon);
        second.setOnClickListener(v -> clicked[0] = true);

        final PopupWindow window = show(anchorAt(Gravity.TOP | Gravity.LEFT), first, second);
        assertTrue(window.isShowing());
        final GridView tracks = (GridView) window.getContentView().findViewById(R.id.tracks);
        assertEquals(2, tracks.getAdapter().getCount());
        // Position 1 is the second item. A null convertView makes the adapter build a fresh view,
        // which should carry "Second" and the very same icon object.
        final View item = tracks.getAdapter().getView(1, null, tracks);
        assertEquals("Second", ((TextView) item.findViewById(R.id.title)).getText().toString());
        assertSame(icon, ((ImageView) item.findViewById(R.id.icon)).getDrawable());
        item.performClick();
        assertTrue(clicked[0]);

        // A recycled view shows and runs the item it is reused for.
        clicked[0] = false;
        // Reusing the second item's view for position 0 must rebind the title and the listener;
        // the first item has no listener, so the click leaves the flag false.
        final View recycled = tracks.getAdapter().getView(0, item, tracks);
        assertEquals("First", ((TextView) recycled.findViewById(R.id.title)).getText().toString());
        recycled.performClick();
        assertFalse(clicked[0]);
    }

    @Test
    public void thePopupGoesBelowAnAnchorNearTheTopAndAboveOneNearTheBottom() {
        // An anchor in the top-left corner puts the popup below it: the up arrow shows, the down
        // arrow keeps its space but is invisible, and the left pop-down animation is used.
        final PopupWindow below = show(anchorAt(Gravity.TOP | Gravity.LEFT), new ActionItem());
        assertEquals(View.VISIBLE, below.getContentView().findViewById(R.id.arrow_up).getVisibility());
        assertEquals(View.INVISIBLE, below.getContentView().findViewById(R.id.arrow_down).getVisibility());
        assertEquals(R.style.Animations_PopDownMenu_Left, below.getAnimationStyle());

        // An anchor in the bottom-right corner flips this: the popup goes above it with the down
        // arrow and the right pop-up animation.
        final PopupWindow above = show(anchorAt(Gravity.BOTTOM | Gravity.RIGHT), new ActionItem());
        assertEquals(View.VISIBLE, above.getContentView().findViewById(R.id.arrow_down).getVisibility());
        assertEquals(View.INVISIBLE, above.getContentView().findViewById(R.id.arrow_up).getVisibility());
        assertEquals(R.style.Animations_PopUpMenu_Right, above.getAnimationStyle());
    }
}
