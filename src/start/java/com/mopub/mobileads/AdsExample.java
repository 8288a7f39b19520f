/*
 * Loads FlurryBanner and FlurryInterstitial with listeners that only print each callback. It then
 * taps the banner's first child, shows the interstitial and reports it closed, so that each
 * event's callback appears in the printed order.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Does MoPub's part, with Robolectric as the host: loads the two Flurry custom events through the
 * Flurry stand-in and prints what their listeners hear.
 * Run it with: mvn -q test -Dtest=AdsExample -Dmaven.test.redirectTestOutputToFile=false
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {
    /**
     * Set by onBannerLoaded and read after loadBanner returns, so the tap below needs the load to
     * have called back synchronously.
     */
    private ViewGroup mBanner;

    @Test
    public void run() {
        final Context context = RuntimeEnvironment.getApplication();
        // Handed to the banner in its local extras under the key "location".
        final Location location = new Location("gps");
        location.setLatitude(48.1);
        location.setLongitude(11.6);

        // The arguments are the context, the listener, the local extras and the server extras; the
        // server extras carry the ad space name under FlurryBanner.AD_SPACE_NAME.
        new FlurryBanner().loadBanner(context, new CustomEventBanner.CustomEventBannerListener() {
            public void onBannerLoaded(View bannerView) {
                // The cast and the getChildAt(0) below rely on the banner view being a ViewGroup
                // whose first child is a TextView.
                mBanner = (ViewGroup) bannerView;
                System.out.println("Banner loaded: " + bannerView.getClass().getSimpleName() + " showing \""
                        + ((TextView) mBanner.getChildAt(0)).getText() + "\"");
            }

            public void onBannerFailed(MoPubErrorCode errorCode) {
                System.out.println("Banner failed: " + errorCode);
            }

            public void onBannerClicked() {
                System.out.println("Banner clicked");
            }

            public void onLeaveApplication() {
                System.out.println("Banner left the application");
            }
        }, Collections.<String, Object>singletonMap("location", location),
                Collections.singletonMap(FlurryBanner.AD_SPACE_NAME, "home banner"));
        System.out.println("Tapping the banner");
        // Clicks the same child that the load message printed, inside the banner.
        mBanner.getChildAt(0).performClick();

        // Kept in a variable because showInterstitial and onAdClosed must reach the instance that
        // loaded.
        final FlurryInterstitial interstitial = new FlurryInterstitial();
        interstitial.loadInterstitial(context, new CustomEventInterstitial.CustomEventInterstitialListener() {
            public void onInterstitialLoaded() {
                System.out.println("Interstitial loaded");
            }

            public void onInterstitialFailed(MoPubErrorCode errorCode) {
                System.out.println("Interstitial failed: " + errorCode);
            }

            public void onInterstitialShown() {
                System.out.println("Interstitial shown");
            }

            public void onInterstitialClicked() {
                System.out.println("Interstitial clicked");
            }

            public void onLeaveApplication() {
                System.out.println("Interstitial left the application");
            }

            public void onInterstitialDismissed() {
                System.out.println("Interstitial dismissed");
            }
        }, Collections.<String, Object>emptyMap(), Collections.singletonMap(FlurryInterstitial.AD_SPACE_NAME, "fullscreen"));
        interstitial.showInterstitial();
        System.out.println("The user closes the interstitial; Flurry reports it closed");
        // Called directly with the ad space name used to load the interstitial, as the ad network
        // would report a close.
        interstitial.onAdClosed("fullscreen");
    }
}
