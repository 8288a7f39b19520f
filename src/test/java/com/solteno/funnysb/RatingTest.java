/*
 * Drives the rating feature end to end under Robolectric against a local RatingServer. Each test
 * reaches the rating dialog or the launch sync through the app's own screens. It then reads the
 * ringtone provider's rating and my_rating columns back through the row helper. The server is
 * started before and stopped after every test, and the JVM's HTTP proxy properties point at it so
 * the app's rating requests reach it. Ratings from other users are sent with RatingService.request
 * before the screen under test opens.
 */
package com.solteno.funnysb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivera.android.activity.RatingDialog;
import com.mivera.android.service.RatingService;
import com.solteno.funnysb.RingtoneProviderMetaData.RingtoneTableMetaData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ratingservice.RatingServer;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private RatingServer server;

    @Before
    public void startServer() throws Exception {
        // The port is not fixed: 0 is passed and the real port is read back with getPort below, so
        // the proxy setting matches the port the server actually took.
        server = new RatingServer(0);
        // Plain-HTTP connections that honour the standard proxy properties go to the local server,
        // so the .example hosts in the URLs never have to resolve.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        // A new server is built for each test, and this one is stopped so the next test starts
        // against a fresh instance.
        server.stop();
    }

    /** The sound's rating and my_rating. */
    private String row(int id) {
        // The result reads rating|my_rating, with the average printed as a float, so an average of
        // 3 and an own rating of 4 give 3.0|4.
        final Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(RingtoneTableMetaData.CONTENT_URI, id),
                new String[] { "rating", "my_rating" }, null, null, null);
        c.moveToFirst();
        final String row = c.getFloat(0) + "|" + c.getInt(1);
        c.close();
        return row;
    }

    private static RatingDialog openRatingDialog(Home home, int id) {
        home.choose(id, "Rate");
        // Choosing Rate must start an activity for a result; the recorded intent is kept so the
        // dialog is built with exactly the extras the app sent.
        final ShadowActivity.IntentForResult rate = shadowOf(home.activity).getNextStartedActivityForResult();
        assertEquals(RatingDialog.class.getName(), rate.intent.getComponent().getClassName());
        // setup takes the dialog through create, start and resume so its views are filled before
        // the test reads them.
        return Robolectric.buildActivity(RatingDialog.class, rate.intent).setup().get();
    }

    @Test
    public void ratingASoundStoresWhatTheServiceAnswers() throws Exception {
        // Sends one earlier rating of 2 for sound 8, so once this user gives 4 the average becomes
        // (2 + 4) / 2 = 3.0.
        RatingService.request("http://ringtone-rating.example/resources/rating/30012/8", "user=someone&rating=2");
        final Home home = new Home();
        final RatingDialog dialog = openRatingDialog(home, 8);
        assertEquals("Average rating: 0.0", ((TextView) dialog.findViewById(R.id.rating_text)).getText().toString());
        assertEquals("Your rating: 0", ((TextView) dialog.findViewById(R.id.my_rating_text)).getText().toString());

        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4);
        dialog.findViewById(R.id.rating_ok_button).performClick();
        // The test waits for the dialog to start finishing before it reads the provider or the
        // result code.
        Home.waitFor(dialog::isFinishing);

        // Both columns are written: the average the service answered (3.0) and the user's own 4.
        assertEquals("3.0|4", row(8));
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals(app.getString(R.string.send_rating_success), ShadowToast.getTextOfLatestToast());
        // The list cell's small rating bar must also show the new average of 3, and the check is
        // repeated through waitFor rather than made once.
        Home.waitFor(() -> ((RatingBar) home.cell(8).findViewById(R.id.sound_ratingbar_small)).getRating() == 3f);
    }

    @Test
    public void aRefusedRatingSaysSoAndCancelLeavesTheSoundUnchanged() {
        final RatingDialog dialog = openRatingDialog(new Home(), 9);

        // No stars: the service refuses a rating outside 1 to 5.
        dialog.findViewById(R.id.rating_ok_button).performClick();
        // The refusal is shown with the connection error message, and the rating dialog stays open
        // rather than finishing.
        Home.waitFor(() -> app.getString(R.string.error_connection).equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertFalse(dialog.isFinishing());

        dialog.findViewById(R.id.rating_cancel_button).performClick();
        // Cancel finishes with RESULT_CANCELED and writes nothing, so sound 9 keeps its 0.0
        // average and 0 own rating.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        assertEquals("0.0|0", row(9));
    }

    @Test
    public void rateWhileOfflineShowsTheConnectionErrorInstead() {
        final Home home = new Home();
        // A null active network makes the device look offline before Rate is chosen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        home.choose(10, "Rate");

        final AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.title_connection_error), shadowOf(error).getTitle().toString());
        assertEquals(app.getString(R.string.error_connection), shadowOf(error).getMessage().toString());
        // The error is shown instead of the rating dialog, so no activity is started for a result.
        assertNull(shadowOf(home.activity).getNextStartedActivityForResult());
    }

    @Test
    public void theLaunchSyncBringsEveryonesRatingsIntoTheProvider() throws Exception {
        final String app0 = "http://app-feedback.example/resources/rating/0/";
        // Sound 5 gets ratings 5 and 2, sound 7 gets 1, and sound 6 gets none.
        RatingService.request(app0 + "5", "user=a&rating=5");
        RatingService.request(app0 + "5", "user=b&rating=2");
        RatingService.request(app0 + "7", "user=a&rating=1");

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Robolectric only records started services, so the sync intent the splash screen sent is
        // fetched here and run by hand through handleIntent.
        final Intent sync = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(RatingService.class, sync).handleIntent();

        // Sound 5 averages (5 + 2) / 2 = 3.5 and sound 7 averages 1.0. Sound 6, with nothing on
        // the server, stays 0.0. Every my_rating stays 0 because the sync brings in only the
        // averages.
        assertEquals("3.5|0", row(5));
        assertEquals("1.0|0", row(7));
        assertEquals("0.0|0", row(6));
    }
}
