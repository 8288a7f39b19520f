/*
 * Builds SplashActivity from a launcher intent, with plain HTTP sent through a local RatingServer
 * by way of the JVM proxy properties. The service intent the splash started is then run by hand,
 * since the host does not run services on its own. After two seconds of main looper time, any
 * activity the splash started is built, and the visible text of that screen (or of the splash
 * itself) is printed. The server is stopped even when a step throws.
 */
package com.solteno.funnysb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivera.android.service.RatingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ratingservice.RatingServer;

/**
 * Starts the app under Robolectric, its host here, as a first launch from the launcher: the rating
 * sync that SplashActivity starts runs against the rating service stand-in on this machine, and
 * the screen the launch reaches is printed. Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // The port is read back from getPort instead of assuming the one asked for.
        final RatingServer server = new RatingServer(0);
        // HttpURLConnection sends plain http requests through this proxy, so RatingService's GET
        // reaches the local server instead of the host in the service URI.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
            final Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

            // The intent SplashActivity passed to startService; it carries the content URI and the
            // extras that onHandleIntent reads.
            final Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // Runs onHandleIntent on this thread, so the sync has finished before the next line
            // prints.
            Robolectric.buildIntentService(RatingService.class, sync).handleIntent();
            // Prints the same URL that RatingService fetches, the service URI followed by the app
            // id.
            System.out.println("Rating sync ran: " + sync.getStringExtra("extra.rating.service.uri")
                    + sync.getIntExtra("extra.app.id", -1) + " through 127.0.0.1:" + server.getPort());

            // Lets delayed main-thread posts run, for example a timed switch away from the splash.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            final Intent next = shadowOf(splash).getNextStartedActivity();
            // With no activity started, the splash itself is the screen that gets printed.
            final Activity screen = next == null ? splash
                    : Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                            .setup().get();
            System.out.println("Screen: " + screen.getClass().getName());
            print(screen.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first; a view that is not VISIBLE is skipped together with all its
     * children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are left out, so only text the user would see is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
