/*
 * Every callback from both listeners is recorded in events as a short word, or as the
 * MoPubErrorCode name for failures, so a test can assert the exact order of callbacks. FlurryAds
 * is steered through static setFill and setAdReady calls, and the @After hook sets both back to
 * true for the next test. The ad space name travels in the server extras, an optional location
 * travels in the local extras, and a banner also keeps the view it was handed so the test can
 * inspect and click the ad.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Does MoPub's part: loads the custom events and listens to them. */
@RunWith(RobolectricTestRunner.class)
public class FlurryAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by both listeners; each test clears it before it checks a new stage.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Set by onBannerLoaded to the view the adapter delivers; its first child is the ad.
     */
    private ViewGroup bannerView;

    private final CustomEventBanner.CustomEventBannerListener bannerListener = new CustomEventBanner.CustomEventBannerListener() {
        public void onBannerLoaded(View view) {
            bannerView = (ViewGroup) view;
            events.add("loaded");
        }

        public void onBannerFailed(MoPubErrorCode errorCode) {
            events.add(errorCode.name());
        }

        public void onBannerClicked() {
            events.add("clicked");
        }

        public void onLeaveApplication() {
            events.add("left");
        }
    };

    private final CustomEventInterstitial.CustomEventInterstitialListener interstitialListener =
            new CustomEventInterstitial.CustomEventInterstitialListener() {
        public void onInterstitialLoaded() {
            events.add("loaded");
        }

        public void onInterstitialFailed(MoPubErrorCode errorCode) {
            events.add(errorCode.name());
        }

        public void onInterstitialShown() {
            events.add("shown");
        }

        public void onInterstitialClicked() {
            events.add("clicked");
        }

        public void onLeaveApplication() {
            events.add("left");
        }

        public void onInterstitialDismissed() {
            events.add("dismissed");
        }
    };

    /**
     * Passed as local extras when a load needs no location.
     */
    private static final Map<String, Object> NO_LOCAL_EXTRAS = Collections.<String, Object>emptyMap();

    @After
    public void fillAgain() {
        FlurryAds.setFill(true);
        FlurryAds.setAdReady(true);
    }

    /**
     * Loads with a valid ad space name, so the result depends only on the FlurryAds switches.
     */
    private void loadBanner() {
        new FlurryBanner().loadBanner(context, bannerListener, NO_LOCAL_EXTRAS,
                Collections.singletonMap(FlurryBanner.AD_SPACE_NAME, "banner space"));
    }

    private FlurryInterstitial loadInterstitial() {
        final FlurryInterstitial interstitial = new FlurryInterstitial();
        interstitial.loadInterstitial(context, interstitialListener, NO_LOCAL_EXTRAS,
                Collections.singletonMap(FlurryInterstitial.AD_SPACE_NAME, "fullscreen space"));
        return interstitial;
    }

    @Test
    public void aBannerIsFetchedDisplayedAndReportsClicksUntilInvalidated() {
        // The location is passed in the local extras under "location", and the ad's text is
        // expected to name the space and these coordinates as "52.5,13.25".
        final Location location = new Location("gps");
        location.setLatitude(52.5);
        location.setLongitude(13.25);
        final FlurryBanner banner = new FlurryBanner();
        banner.loadBanner(context, bannerListener, Collections.<String, Object>singletonMap("location", location),
                Collections.singletonMap(FlurryBanner.AD_SPACE_NAME, "banner space"));

        assertEquals(Arrays.asList("loaded"), events);
        final TextView ad = (TextView) bannerView.getChildAt(0);
        assertTrue(ad.getText().toString().contains("banner space near 52.5,13.25"));
        ad.performClick();
        // A single click reports both clicked and left, in that order.
        assertEquals(Arrays.asList("loaded", "clicked", "left"), events);

        // Invalidating removes the ad from the view that was handed over on load.
        banner.onInvalidate();
        assertEquals(0, bannerView.getChildCount());
    }

    @Test
    public void anInterstitialLoadsAndShowsOnlyWhenReady() {
        final FlurryInterstitial interstitial = loadInterstitial();
        interstitial.showInterstitial();
        // Calls the adapter's close callback with the space name, which reports dismissed.
        interstitial.onAdClosed("fullscreen space");
        assertEquals(Arrays.asList("loaded", "shown", "dismissed"), events);

        // When no ad is ready, showing reports NETWORK_INVALID_STATE instead of shown.
        FlurryAds.setAdReady(false);
        interstitial.showInterstitial();
        assertEquals(Arrays.asList("loaded", "shown", "dismissed", "NETWORK_INVALID_STATE"), events);
    }

    @Test
    public void failuresAreReportedWithMoPubsCodes() {
        // Without an ad space name in the server extras, each adapter fails with
        // ADAPTER_CONFIGURATION_ERROR.
        new FlurryBanner().loadBanner(context, bannerListener, NO_LOCAL_EXTRAS, Collections.<String, String>emptyMap());
        new FlurryInterstitial().loadInterstitial(context, interstitialListener, NO_LOCAL_EXTRAS,
                Collections.<String, String>emptyMap());
        assertEquals(Arrays.asList("ADAPTER_CONFIGURATION_ERROR", "ADAPTER_CONFIGURATION_ERROR"), events);

        events.clear();
        // With no fill, both loads report NETWORK_NO_FILL.
        FlurryAds.setFill(false);
        loadBanner();
        loadInterstitial();
        assertEquals(Arrays.asList("NETWORK_NO_FILL", "NETWORK_NO_FILL"), events);

        events.clear();
        FlurryAds.setFill(true);
        // Fill but no ready ad makes the banner load fail with NETWORK_INVALID_STATE; only the
        // banner is loaded in this case.
        FlurryAds.setAdReady(false);
        loadBanner();
        assertEquals(Arrays.asList("NETWORK_INVALID_STATE"), events);
    }
}
