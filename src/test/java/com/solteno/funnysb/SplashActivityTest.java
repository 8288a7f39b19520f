/*
 * Follows the launch screen's decisions. A launch starts the rating sync service, and a first
 * launch asks for the terms, going on to MainActivity only once they are accepted. The
 * eula.accepted preference skips the terms, and show_startup_splash set to false skips the delay.
 * Time is moved on the main looper's clock, so the 1500 ms wait before MainActivity is checked on
 * both sides of its end.
 */
package com.solteno.funnysb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.mivera.android.activity.sb.TermsActivity;
import com.mivera.android.service.RatingService;
import com.solteno.funnysb.RingtoneProviderMetaData.RingtoneTableMetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String nextScreen(SplashActivity splash) {
        final Intent next = shadowOf(splash).getNextStartedActivity();
        // Returns null when nothing more was started, so a test can assert that the main screen
        // has not opened yet.
        return next == null ? null : next.getComponent().getClassName();
    }

    private void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs whatever became due, such as
        // the delayed start of MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void firstLaunchSyncsRatingsAndOpensTheMainScreenOnceTheTermsAreAccepted() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        final Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(RatingService.class.getName(), sync.getComponent().getClassName());
        assertEquals(Intent.ACTION_SYNC, sync.getAction());
        assertEquals(RingtoneTableMetaData.CONTENT_URI, sync.getData());
        // The sync is addressed by app id 0, the app's name and the base rating URI, with the
        // provider's table as its data.
        assertEquals(0, sync.getIntExtra("extra.app.id", -1));
        assertEquals(app.getString(R.string.app_name), sync.getStringExtra("extra.app.name"));
        assertEquals("http://app-feedback.example/resources/rating/", sync.getStringExtra("extra.rating.service.uri"));

        final ShadowActivity.IntentForResult terms = shadowOf(splash).getNextStartedActivityForResult();
        // The queue is cleared so nextScreen later sees only activities started after the terms
        // result, not the terms screen itself.
        shadowOf(splash).clearNextStartedActivities();
        assertEquals(TermsActivity.class.getName(), terms.intent.getComponent().getClassName());
        final TermsActivity termsScreen = Robolectric.buildActivity(TermsActivity.class, terms.intent).setup().get();
        termsScreen.findViewById(R.id.button_accept).performClick();
        // Accepting stores the version name 1.0 in the default preferences.
        assertEquals("1.0", PreferenceManager.getDefaultSharedPreferences(app).getString("version.name", null));

        // The terms screen's own result code and data are handed back to the splash as its
        // activity result.
        shadowOf(splash).receiveResult(terms.intent, shadowOf(termsScreen).getResultCode(), shadowOf(termsScreen).getResultIntent());
        assertEquals(app.getString(R.string.terms_accepted), ShadowToast.getTextOfLatestToast());
        // At 1400 ms nothing has opened; 100 ms more reaches 1500 ms, MainActivity starts and the
        // splash finishes.
        idle(1400);
        assertNull(nextScreen(splash));
        idle(100);
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anyOtherTermsResultClosesTheApp() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final ShadowActivity.IntentForResult terms = shadowOf(splash).getNextStartedActivityForResult();
        shadowOf(splash).clearNextStartedActivities();

        // Here the result code is 997, not the terms screen's accept result. The splash finishes
        // at once, and even after 2000 ms, past the 1500 ms delay, no screen opens.
        shadowOf(splash).receiveResult(terms.intent, 997, new Intent());

        assertTrue(splash.isFinishing());
        idle(2000);
        assertNull(nextScreen(splash));
    }

    @Test
    public void withTermsAlreadyAcceptedTheMainScreenFollowsTheDelay() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("eula.accepted", true).commit();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // With the terms already accepted, no terms screen is requested and the splash waits out
        // the delay instead of finishing.
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
        assertFalse(splash.isFinishing());
        idle(1500);
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void withTheSplashOffTheMainScreenOpensAtOnce() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_startup_splash", false).commit();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(RatingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // With the splash off, MainActivity starts during setup itself without any idling, and the
        // sync service is still started.
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }
}
