/*
 * Robolectric tests that drive TermsActivity through its buttons and launch extras, then check
 * what it shows, what it stores and the result it returns. Each test builds a fresh activity, and
 * shownDocument reads the URL loaded into the web view of the newest dialog. Accept stores
 * acceptance and version and answers 998, and decline answers 997. With the show-terms extra, the
 * activity opens the terms document at once, and accept then neither sets a result nor finishes.
 */
package com.mivera.android.activity.sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivera.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {

    /**
     * setup() creates, starts, resumes and shows the activity, so its views can be found and
     * clicked as soon as this returns.
     */
    private static TermsActivity open(Intent intent) {
        return Robolectric.buildActivity(TermsActivity.class, intent).setup().get();
    }

    /**
     * Asserts that the newest dialog is showing before reading it, so a dialog that has already
     * closed fails here rather than yielding a stale URL.
     */
    private static String shownDocument() {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return shadowOf((WebView) dialog.findViewById(R.id.terms_webview)).getLastLoadedUrl();
    }

    @Test
    public void showsTheTermsInFuturaWithTheirDocuments() {
        final TermsActivity terms = open(new Intent());
        final TextView text = (TextView) terms.findViewById(R.id.textview_terms);
        assertEquals(terms.getString(R.string.eula_text), text.getText().toString());
        assertEquals("fonts/futura.ttf", shadowOf(text.getTypeface()).getFontDescription().getFamilyName());

        terms.findViewById(R.id.button_terms).performClick();
        assertEquals("http://www.vendor.example/legal/terms.html", shownDocument());
        // Closing must hide this dialog, so the privacy click that follows has to open one that is
        // showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.terms_close_button).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        terms.findViewById(R.id.button_privacy).performClick();
        assertEquals("http://www.vendor.example/legal/privacy.html", shownDocument());
    }

    @Test
    public void acceptStoresTheAcceptanceAndVersionAndAnswers998() {
        // The version given in this extra, "2.1", is the value expected back under version.name.
        final TermsActivity terms = open(new Intent().putExtra("extra.app.version", "2.1"));
        terms.findViewById(R.id.button_accept).performClick();

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertTrue(prefs.getBoolean("eula.accepted", false));
        assertEquals("2.1", prefs.getString("version.name", null));
        assertEquals(998, shadowOf(terms).getResultCode());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void declineAnswers997WithoutAccepting() {
        final TermsActivity terms = open(new Intent());
        terms.findViewById(R.id.button_decline).performClick();

        // Decline leaves eula.accepted unset, so it reads as the default false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(terms).getBoolean("eula.accepted", false));
        assertEquals(997, shadowOf(terms).getResultCode());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void showTermsOnlyShowsTheDocument() {
        final TermsActivity terms = open(new Intent().putExtra("extra.show.terms", true));
        assertEquals("http://www.vendor.example/legal/terms.html", shownDocument());

        terms.findViewById(R.id.button_accept).performClick();
        // RESULT_CANCELED is the code an activity has when none was set, so in show-terms mode
        // accept sets no result and the activity keeps running.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).getResultCode());
        assertFalse(terms.isFinishing());
    }
}
