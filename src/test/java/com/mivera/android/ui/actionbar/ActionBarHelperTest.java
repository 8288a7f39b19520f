/*
 * Checks which action bar helper the factories choose on Robolectric's SDK level, and how each
 * helper treats the refresh item while a refresh runs. It uses a plain activity and a RoboMenu
 * that holds a single refresh item. JUnit makes a new instance for each test, so every test starts
 * with its own activity, menu and item.
 */
package com.mivera.android.ui.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivera.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class ActionBarHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RoboMenu menu = new RoboMenu(activity);
    /**
     * This is the only item in the menu, added under R.id.menu_refresh; the refresh tests watch
     * its action view and its visibility.
     */
    private final MenuItem refresh = menu.add(0, R.id.menu_refresh, 0, "Refresh");

    @Test
    public void theFactoriesPickTheIcsHelperOnThisLevel() {
        // Both factories must agree, so code that uses either one gets the ICS helper on this
        // level.
        assertSame(ActionBarHelperICS.class, ActionBarHelper.createInstance(activity).getClass());
        assertSame(ActionBarHelperICS.class, ActionBarFactory.createInstance(activity).getClass());
    }

    @Test
    public void theActionBarShowsProgressInPlaceOfRefreshWhileRefreshing() {
        final ActionBarHelper helper = ActionBarHelper.createInstance(activity);
        assertTrue(helper.onCreateOptionsMenu(menu));

        // With an action bar, refreshing swaps in a ProgressBar as the item's action view, and
        // ending the refresh clears that view to null.
        helper.setRefreshActionItemState(true);
        assertTrue(refresh.getActionView() instanceof ProgressBar);
        helper.setRefreshActionItemState(false);
        assertNull(refresh.getActionView());
    }

    @Test
    public void withoutAnActionBarTheRefreshItemHidesWhileRefreshing() {
        // Built directly, because the factories never hand out the base helper on this level.
        final ActionBarHelper helper = new ActionBarHelperBase(activity);
        assertTrue(helper.onCreateOptionsMenu(menu));

        helper.setRefreshActionItemState(true);
        assertFalse(refresh.isVisible());
        helper.setRefreshActionItemState(false);
        assertTrue(refresh.isVisible());
    }

    @Test
    public void textIsSetInFutura() {
        final ActionBarHelper helper = ActionBarHelper.createInstance(activity);
        // The helper's typeface and one applied by initTextView must both come from the same asset
        // path.
        assertEquals("fonts/futura.ttf", shadowOf(helper.getTypeface()).getFontDescription().getFamilyName());
        final TextView text = helper.initTextView(new TextView(activity), "fonts/futura.ttf");
        assertEquals("fonts/futura.ttf", shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
    }
}
