/*
 * Checks SyncBaseActivity through a subclass bound to the app's ringtone provider, with a fresh
 * activity for each test, because JUnit builds a new instance of the class per test method. The
 * tests cover the options menu and its vibration, and the play and pause icons as tracks start,
 * switch and end. They also cover the favourite and saved flags kept in the provider, the intents
 * that open the rating and information screens, the terms result codes, and the ringtone picker
 * result.
 */
package com.mivera.android.activity.sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.ImageView;

import com.mivera.android.R;
import com.mivera.android.activity.InformationActivity;
import com.mivera.android.activity.RatingDialog;
import com.solteno.funnysb.RingtoneProviderMetaData.RingtoneTableMetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SyncBaseActivityTest {

    /** A ringtone list screen of an app: it hands the base its content URI. */
    public static class RingtoneListScreen extends SyncBaseActivity {
        /**
         * The content URI given here is the provider that every flag test below reads and writes.
         */
        public RingtoneListScreen() {
            super(RingtoneTableMetaData.CONTENT_URI);
        }
    }

    /**
     * setup runs create, start and resume, so each test starts from a resumed screen.
     */
    private final RingtoneListScreen screen = Robolectric.buildActivity(RingtoneListScreen.class).setup().get();

    /**
     * Compares icons by the resource id the drawable was created from, because drawables have no
     * useful equality.
     */
    private static int icon(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void optionsMenuVibratesAndOffersDeleteAll() {
        final RoboMenu menu = new RoboMenu(screen);
        assertTrue(screen.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.delete_all_menu_item));
        // Creating the menu also makes the device vibrate for 30 ms, as the shadow vibrator
        // records.
        assertEquals(30, shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void playAudioResourceTogglesTheIconsAndTheCurrentTrack() {
        // Every source lasts 1000 ms, so the 1100 ms idle below is long enough to finish the
        // second track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        final ImageView first = new ImageView(screen);
        final ImageView second = new ImageView(screen);

        screen.playAudioResource(first, com.solteno.funnysb.R.raw.sb1);
        assertEquals(R.drawable.pausesb_button, icon(first));
        // Starting a second track puts the first button back to play, shows pause on the new one
        // and updates mCurrentTrackId, so only one button shows pause at a time.
        screen.playAudioResource(second, com.solteno.funnysb.R.raw.sb2);
        assertEquals(R.drawable.playsb_button, icon(first));
        assertEquals(R.drawable.pausesb_button, icon(second));
        assertEquals(com.solteno.funnysb.R.raw.sb2, screen.mCurrentTrackId);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(R.drawable.playsb_button, icon(second));
        // After completion, -1 is the value mCurrentTrackId holds when no track is playing.
        assertEquals(-1, screen.mCurrentTrackId);
    }

    @Test
    public void favouriteAndSavedFlagsLiveInTheProvider() {
        // setFavorite toggles and returns the new state: true on the first call, false on the
        // second, and isFavorite agrees each time.
        assertTrue(screen.setFavorite(3));
        assertTrue(screen.isFavorite(3));
        assertFalse(screen.setFavorite(3));
        assertFalse(screen.isFavorite(3));

        screen.markSaved(4);
        screen.markSaved(5);
        assertTrue(screen.isSaved(4));
        screen.markDeleted(4);
        assertFalse(screen.isSaved(4));
        // Clears the saved flag on every row, so row 5, never deleted on its own, reads false as
        // well.
        screen.markDeletedAll();
        assertFalse(screen.isSaved(5));

        // An id with no row reads as neither, and the screen closes.
        assertFalse(screen.isFavorite(99));
        assertFalse(screen.isSaved(99));
        // A lookup on a missing row finishes the activity, which isFinishing shows.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ratingAndInformationOpenWithTheRowUri() {
        final Uri row = ContentUris.withAppendedId(RingtoneTableMetaData.CONTENT_URI, 5);
        // Expected to start RatingDialog for result with request code 2, passing the row URI as
        // data and the app id and service URI under the same extra keys RatingDialog reads.
        screen.showRatingDialog(5, 30012, "http://ringtone-rating.example/resources/rating/");
        final ShadowActivity.IntentForResult rating = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RatingDialog.class.getName(), rating.intent.getComponent().getClassName());
        assertEquals(2, rating.requestCode);
        assertEquals(row, rating.intent.getData());
        assertEquals(30012, rating.intent.getIntExtra("extra.app.id", 0));
        assertEquals("http://ringtone-rating.example/resources/rating/", rating.intent.getStringExtra("extra.rating.service.uri"));
        // Cleared so the next getNextStartedActivity returns the information intent, not the
        // rating one still queued.
        shadowOf(screen).clearNextStartedActivities();

        screen.showInformationDialog(5);
        final Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), info.getComponent().getClassName());
        // InformationActivity queries this same row URI, so passing the id alone is enough to find
        // the ringtone.
        assertEquals(row, info.getData());
    }

    @Test
    public void termsResultThanksOnAcceptAndClosesOtherwise() {
        // On request 3, result 998 shows the terms_accepted toast and leaves the screen open.
        screen.onActivityResult(3, 998, new Intent());
        assertEquals(screen.getString(R.string.terms_accepted), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // On the same request, result 997 finishes the screen.
        screen.onActivityResult(3, 997, new Intent());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPickedRingtoneBecomesTheDefaultAndSilentChangesNothing() {
        final Uri picked = Uri.parse("content://media/external/audio/media/12");
        // On request 999 with RESULT_OK, the picked URI becomes the phone's default ringtone.
        screen.onActivityResult(999, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        assertEquals(picked, RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));

        // The picker leaves out the picked URI when Silent is chosen; the default stays as it was,
        // and no activity is started.
        screen.onActivityResult(999, Activity.RESULT_OK, new Intent());
        assertEquals(picked, RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
