/*
 * Tests the home grid of MainActivity from start to finish. Rows are changed through the ringtone
 * content provider before Home is built, so the grid loads the changed values. ShadowMediaPlayer's
 * media info provider fakes playback, either as a 1000 ms clip or, given null, as a source that
 * fails. The tests read the fragment's mMediaPlayer and mCurrentTrackId and compare App.mNumPlays
 * against a value taken just before the taps.
 */
package com.solteno.funnysb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solteno.funnysb.RingtoneProviderMetaData.RingtoneTableMetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Updates one column of one row through CONTENT_URI with the id appended, storing the value as
     * a string. It has to be called before new Home() so that the first load picks up the change.
     */
    private void setRow(int id, String column, Object value) {
        final ContentValues values = new ContentValues();
        values.put(column, value.toString());
        app.getContentResolver().update(ContentUris.withAppendedId(RingtoneTableMetaData.CONTENT_URI, id), values, null, null);
    }

    private static ImageView playIcon(View cell) {
        return (ImageView) cell.findViewById(R.id.play_pause_button);
    }

    @Test
    public void gridShowsEverySoundInIdOrderWithItsPictureRatingAndFavouriteMark() {
        // Sound 2 gets a rating and the favourite mark, while sound 1 stays untouched for
        // contrast.
        setRow(2, "rating", 3.5);
        setRow(2, "is_favorite", 1);
        final Home home = new Home();

        for (int i = 0; i < 53; i++) {
            // Position i has item id i + 1, so the grid lists sounds by id starting at 1.
            assertEquals(i + 1, home.grid.getAdapter().getItemId(i));
        }
        assertEquals("1. Rubber Duck", ((TextView) home.cell(1).findViewById(R.id.sound_button_title)).getText().toString());
        assertEquals(R.drawable.sb1, shadowOf(home.cell(1).findViewById(R.id.sound_button).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, home.cell(1).findViewById(R.id.favorite).getVisibility());
        assertEquals(R.drawable.playsb_button, Home.drawableId(playIcon(home.cell(1))));
        assertEquals("2. Cartoon Boing", ((TextView) home.cell(2).findViewById(R.id.sound_button_title)).getText().toString());
        assertEquals(3.5f, ((RatingBar) home.cell(2).findViewById(R.id.sound_ratingbar_small)).getRating(), 0.01f);
        assertEquals(View.VISIBLE, home.cell(2).findViewById(R.id.favorite).getVisibility());
    }

    @Test
    public void tappingASoundPlaysPausesResumesAndSwitches() {
        // Each source reports a 1000 ms duration with no preparation delay, so playback can finish
        // as looper time passes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        final Home home = new Home();
        // The play counter is read first so that only plays from this test are counted.
        final int plays = App.mNumPlays;

        home.cell(1).findViewById(R.id.sound_button).performClick();
        assertTrue(home.fragment.mMediaPlayer.isPlaying());
        assertEquals(R.raw.sb1, home.fragment.mCurrentTrackId);
        assertEquals(R.drawable.pausesb_button, Home.drawableId(playIcon(home.cell(1))));

        // Tapping the play icon of the playing sound pauses it, and tapping it again resumes it.
        playIcon(home.cell(1)).performClick();
        assertFalse(home.fragment.mMediaPlayer.isPlaying());
        assertEquals(R.drawable.playsb_button, Home.drawableId(playIcon(home.cell(1))));

        playIcon(home.cell(1)).performClick();
        assertTrue(home.fragment.mMediaPlayer.isPlaying());
        assertEquals(R.drawable.pausesb_button, Home.drawableId(playIcon(home.cell(1))));

        // Tapping another sound switches the track and resets sound 1's icon. Two plays are
        // counted, one for each sound; pause and resume add none.
        home.cell(2).findViewById(R.id.sound_button).performClick();
        assertEquals(R.raw.sb2, home.fragment.mCurrentTrackId);
        assertEquals(R.drawable.playsb_button, Home.drawableId(playIcon(home.cell(1))));
        assertEquals(R.drawable.pausesb_button, Home.drawableId(playIcon(home.cell(2))));
        assertEquals(plays + 2, App.mNumPlays);

        // Advancing 1100 ms, past the 1000 ms duration, lets playback complete: the track id falls
        // back to -1 and the icon returns to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(-1, home.fragment.mCurrentTrackId);
        assertEquals(R.drawable.playsb_button, Home.drawableId(playIcon(home.cell(2))));
    }

    @Test
    public void aPlayerFailureShowsTheErrorAndResets() {
        // A null media info makes the shadow player fail on every source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        final Home home = new Home();
        final int plays = App.mNumPlays;

        home.cell(3).findViewById(R.id.sound_button).performClick();

        // The failure shows the generic error dialog and resets the cell, but the tap still counts
        // as a play.
        assertEquals(app.getString(R.string.error_mp_generic), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(-1, home.fragment.mCurrentTrackId);
        assertEquals(R.drawable.playsb_button, Home.drawableId(playIcon(home.cell(3))));
        assertEquals(plays + 1, App.mNumPlays);
    }

    @Test
    public void quickActionMenuOffersTheSoundsActionsInFutura() {
        final Home home = new Home();
        final PopupWindow menu = home.openMenu(1);

        assertTrue(menu.isShowing());
        // Opening the menu vibrates for 30 ms.
        assertEquals(30, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // An unsaved sound that is not a favourite offers these seven items, in this order.
        assertEquals(Arrays.asList("Ringtone", "Contact ringtone", "Notification", "Alarm", "Rate", "Information",
                "Add favourite"), Home.titles(menu));
        assertEquals("fonts/futura.ttf",
                shadowOf(Home.items(menu).get(0).getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void deleteIsOfferedOnlyForASavedSound() {
        setRow(4, "is_saved", 1);
        final Home home = new Home();

        // Each openMenu taps the cell again and reads the newest popup. A saved sound adds Delete,
        // for eight items in all.
        assertTrue(Home.titles(home.openMenu(4)).contains("Delete"));
        assertEquals(8, Home.titles(home.openMenu(4)).size());
        assertFalse(Home.titles(home.openMenu(5)).contains("Delete"));
    }

    @Test
    public void favouritesAreAddedAndRemovedFromTheMenu() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        final Home home = new Home();
        // Starts sound 6 playing so the test can see that choosing a menu item stops playback and
        // closes the popup.
        home.cell(6).findViewById(R.id.sound_button).performClick();

        home.choose(6, "Add favourite");
        assertFalse(home.fragment.mMediaPlayer.isPlaying());
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        // The favourite mark changes only after the grid reloads, so the test waits for it; the
        // menu item then reads "Remove favourite".
        Home.waitFor(() -> home.cell(6).findViewById(R.id.favorite).getVisibility() == View.VISIBLE);

        home.choose(6, "Remove favourite");
        Home.waitFor(() -> home.cell(6).findViewById(R.id.favorite).getVisibility() == View.GONE);
    }
}
