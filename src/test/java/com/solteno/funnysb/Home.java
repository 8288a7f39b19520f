/*
 * Builds MainActivity, finds the HomeActivity fragment in the content container, and finds the
 * home grid. The constructor waits until the grid holds all 53 sounds, so the other methods can
 * assume it is loaded. Cells are found by sound id, and the menu helpers open a cell's
 * quick-action popup and read or tap its items by title.
 */
package com.solteno.funnysb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The main screen as the launcher reaches it, with the home grid loaded.
 */
final class Home {
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final HomeActivity fragment =
            (HomeActivity) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    final GridView grid = (GridView) activity.findViewById(R.id.gridview_home);

    Home() {
        // Waits for 53 adapter rows and at least one laid-out child; before then, cell() would
        // find no view.
        waitFor(() -> grid.getAdapter().getCount() == 53 && grid.getChildCount() > 0);
    }

    /** The loader queries on its own threads: idles the main looper until the condition holds. */
    static void waitFor(Callable<Boolean> condition) {
        try {
            // Runs up to 300 rounds, each with 10 ms of real sleep and 20 ms of looper time, which
            // is about 3 s of real time. The sleep gives the loader threads time to run, and
            // idling delivers their results to the main thread.
            for (int i = 0; i < 300 && !condition.call(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            // A failed assertTrue throws an Error, which the catch below does not take. Only
            // exceptions thrown by the condition itself are wrapped in an AssertionError.
            assertTrue(condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    View cell(int soundId) {
        // Sounds are numbered from 1 in grid order, so sound n is child n - 1. Only children that
        // have been laid out can be found.
        return grid.getChildAt(soundId - 1);
    }

    static int drawableId(ImageView image) {
        // The resource id the drawable was created from, so icons can be compared by id.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Taps the sound's cell and returns the quick-action menu it opens. */
    PopupWindow openMenu(int soundId) {
        cell(soundId).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static List<TextView> items(PopupWindow menu) {
        final GridView tracks = (GridView) menu.getContentView().findViewById(R.id.tracks);
        final ListAdapter adapter = tracks.getAdapter();
        final List<TextView> titles = new ArrayList<TextView>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView inflates every row fresh, so no two entries share a view.
            titles.add((TextView) adapter.getView(i, null, tracks).findViewById(R.id.title));
        }
        return titles;
    }

    static List<String> titles(PopupWindow menu) {
        final List<String> titles = new ArrayList<String>();
        for (TextView title : items(menu)) {
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Opens the sound's menu and taps the item with that title. */
    void choose(int soundId, String title) {
        for (TextView item : items(openMenu(soundId))) {
            if (item.getText().toString().equals(title)) {
                ((ViewGroup) item.getParent()).performClick();
                return;
            }
        }
        throw new AssertionError("No menu item " + title);
    }
}
