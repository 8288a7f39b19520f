/*
 * Defines a screen on top of SyncBaseActivity that adds a refresh item and an action bar helper,
 * then walks through it in one run. It plays a sound until it ends, toggles a favourite, and
 * switches the refresh state on and off, printing the state after each step. The helper's fields
 * are package-private so that the run method can read them directly.
 */
package com.mivera.android.activity.sb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.mivera.android.R;
import com.mivera.android.ui.actionbar.ActionBarFactory;
import com.mivera.android.ui.actionbar.ActionBarHelper;
import com.solteno.funnysb.RingtoneProviderMetaData.RingtoneTableMetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Another app's ringtone list screen built on the library's SyncBaseActivity, started with
 * Robolectric as the host; prints what it does.
 * Run it with: mvn -q test -Dtest=LibraryExample -Dmaven.test.redirectTestOutputToFile=false
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    /** The app's screen: hands the library its ringtone provider and adds a refresh item. */
    public static class RingtoneListScreen extends SyncBaseActivity {
        ActionBarHelper mActionBarHelper;
        MenuItem mRefreshItem;

        /**
         * The base class receives the provider's content URI; the favourite and play calls below
         * work on that provider's rows.
         */
        public RingtoneListScreen() {
            super(RingtoneTableMetaData.CONTENT_URI);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Created after super.onCreate, since the factory is handed the activity itself.
            mActionBarHelper = ActionBarFactory.createInstance(this);
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // The base's items are added first, so menu.getItem(0) is the base's own item and
            // refresh comes after it.
            super.onCreateOptionsMenu(menu);
            // R.id.menu_refresh is the id both shown helpers look up in setRefreshActionItemState,
            // so this item is the one they change.
            mRefreshItem = menu.add(Menu.NONE, R.id.menu_refresh, Menu.NONE, "Refresh");
            System.out.println("Options menu created: " + menu.getItem(0).getTitle() + ", " + mRefreshItem.getTitle()
                    + "; action bar helper " + mActionBarHelper.getClass().getSimpleName());
            // Both shown helpers keep this menu and return true; without this call the helper
            // would have no menu and the refresh calls below would do nothing.
            return mActionBarHelper.onCreateOptionsMenu(menu);
        }
    }

    @Test
    public void run() {
        // The host's media player plays every sound for one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup runs the lifecycle through resume, so onCreate has already created the helper.
        final RingtoneListScreen screen = Robolectric.buildActivity(RingtoneListScreen.class).setup().get();

        final ImageView button = new ImageView(screen);
        screen.playAudioResource(button, com.solteno.funnysb.R.raw.sb1);
        printPlayState(screen, button);
        // 1100 ms passes the 1000 ms track length, so the completion callback runs and the second
        // print shows the stopped state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        printPlayState(screen, button);

        // setFavorite returns the flag's new value, so for a fresh row both printed values should
        // match.
        System.out.println("Favourite toggled to " + screen.setFavorite(7) + "; stored flag: " + screen.isFavorite(7));

        // The Honeycomb helper sets an inflated progress view as the item's action view and clears
        // it on false. The base helper never sets one and hides or shows the item instead.
        screen.mActionBarHelper.setRefreshActionItemState(true);
        System.out.println("Refreshing: refresh item shows " + screen.mRefreshItem.getActionView());
        screen.mActionBarHelper.setRefreshActionItemState(false);
        System.out.println("Refreshed: refresh item shows " + screen.mRefreshItem.getActionView());
    }

    private static void printPlayState(SyncBaseActivity screen, ImageView button) {
        // getCreatedFromResId gives the drawable's resource id, printed by entry name so the play
        // and pause icons can be told apart.
        System.out.println("Playing: " + screen.mMediaPlayer.isPlaying() + ", track " + screen.mCurrentTrackId + ", button "
                + screen.getResources().getResourceEntryName(shadowOf(button.getDrawable()).getCreatedFromResId()));
    }
}
