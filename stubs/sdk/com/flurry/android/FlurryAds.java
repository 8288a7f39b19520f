/*
 * Stand-in for the Flurry ads SDK, which no registry here serves; ad services are not rebuilt.
 * It fills every fetch with a plain placeholder ad, a coloured box that names its ad space and the
 * location it was targeted at. Only a test's own call to setFill or setAdReady makes a fetch go
 * unfilled or a received ad report that it is not ready.
 */
package com.flurry.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public final class FlurryAds {
    private static FlurryAdListener sListener;
    private static String sLocation = "";
    private static boolean sFill = true;
    private static boolean sAdReady = true;
    private static final Set<String> sFetched = new HashSet<String>();

    private FlurryAds() {
    }

    /** For tests: whether the next fetches are filled. */
    public static void setFill(boolean fill) {
        sFill = fill;
    }

    /** For tests: whether a fetched ad reports that it is ready. */
    public static void setAdReady(boolean ready) {
        sAdReady = ready;
    }

    public static void setLocation(float latitude, float longitude) {
        sLocation = " near " + latitude + "," + longitude;
    }

    public static void setAdListener(FlurryAdListener listener) {
        sListener = listener;
    }

    public static void initializeAds(Context context) {
        // Nothing to set up: the placeholder ads need no network.
    }

    /**
     * Unlike the Flurry SDK, which fetches over the network and answers later, this calls the
     * listener before returning and ignores the size and container.
     */
    public static void fetchAd(Context context, String adSpace, ViewGroup container, FlurryAdSize size) {
        if (sFill) {
            sFetched.add(adSpace);
            sListener.spaceDidReceiveAd(adSpace);
        } else {
            sListener.spaceDidFailToReceiveAd(adSpace);
        }
    }

    public static boolean isAdReady(String adSpace) {
        return sAdReady && sFetched.contains(adSpace);
    }

    /** Shows the placeholder ad in the container; a tap on it is a click that leaves the app. */
    public static void displayAd(Context context, final String adSpace, ViewGroup container) {
        final TextView ad = new TextView(context);
        ad.setText("Ad: " + adSpace + sLocation);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.YELLOW);
        final FlurryAdListener listener = sListener;
        ad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onAdClicked(adSpace);
                listener.onApplicationExit(adSpace);
            }
        });
        container.addView(ad);
    }

    public static void removeAd(Context context, String adSpace, ViewGroup container) {
        sFetched.remove(adSpace);
        container.removeAllViews();
    }
}
