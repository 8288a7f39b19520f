/*
 * Plugs Flurry full-screen ads into the custom event interstitial flow, in two phases.
 * loadInterstitial reads the ad space name from server extras, creates a RelativeLayout container,
 * registers this object as the Flurry ad listener and fetches a full-screen ad; spaceDidReceiveAd
 * then reports loaded and spaceDidFailToReceiveAd reports no fill. showInterstitial, called later,
 * displays the ad into the same container only if it is ready. Flurry's open, close and app-exit
 * events are forwarded as clicked, dismissed and leave-application, and onInvalidate removes the
 * ad.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.location.Location;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;

import java.util.Map;

public class FlurryInterstitial extends CustomEventInterstitial implements FlurryAdListener {
    public static final String AD_SPACE_NAME = "adSpaceFullscreen";
    private String mAdSpaceName;
    private CustomEventInterstitialListener mInterstitialListener;
    private Context mContext;
    private ViewGroup mAdView;

    @Override
    protected void loadInterstitial(final Context context,
                                    final CustomEventInterstitialListener customEventInterstitialListener,
                                    final Map<String, Object> localExtras,
                                    final Map<String, String> serverExtras) {
        // Set first so the configuration failures below can be reported through it.
        mInterstitialListener = customEventInterstitialListener;
        // A missing ad space name ends loading at once with a configuration error; mAdView then
        // stays null and no fetch happens.
        if (serverExtras.containsKey(AD_SPACE_NAME)) {
            mAdSpaceName = serverExtras.get(AD_SPACE_NAME);
        } else {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        mContext = context;
        if (mContext == null) {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // The container is never added to a view hierarchy here; it only serves as the target for
        // fetchAd, displayAd and removeAd.
        mAdView = new RelativeLayout(mContext);
        mAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        // The "location" extra must be a Location or absent, otherwise the cast throws;
        // coordinates are narrowed to float.
        Location location = (Location) localExtras.get("location");
        if (location != null) {
            FlurryAds.setLocation((float) location.getLatitude(), (float) location.getLongitude());
        }
        FlurryAds.setAdListener(this);
        FlurryAds.initializeAds(context);
        FlurryAds.fetchAd(mContext, mAdSpaceName, mAdView, FlurryAdSize.FULLSCREEN);
    }

    @Override
    protected void showInterstitial() {
        // Readiness is checked at show time, not at load time, so an ad reported loaded can still
        // fail here with an invalid-state error.
        if (FlurryAds.isAdReady(mAdSpaceName)) {
            FlurryAds.displayAd(mContext, mAdSpaceName, mAdView);
            mInterstitialListener.onInterstitialShown();
        } else {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
        }
    }

    @Override
    protected void onInvalidate() {
        // Skips removal when loading stopped before the container was created.
        if (mAdView != null) {
            FlurryAds.removeAd(mContext, mAdSpaceName, mAdView);
        }
    }

    @Override
    public void onAdClicked(final String adTypeString) {
    }

    @Override
    public void onAdClosed(final String adTypeString) {
        mInterstitialListener.onInterstitialDismissed();
    }

    @Override
    public void onAdOpened(final String adTypeString) {
        // The opened event is what gets reported to the listener as a click.
        mInterstitialListener.onInterstitialClicked();
    }

    @Override
    public void onApplicationExit(final String adTypeString) {
        mInterstitialListener.onLeaveApplication();
    }

    @Override
    public void onRenderFailed(final String adTypeString) {
    }

    @Override
    public void onVideoCompleted(final String adTypeString) {
    }

    @Override
    public boolean shouldDisplayAd(final String adTypeString, final FlurryAdType flurryAdType) {
        return false;
    }

    @Override
    public void spaceDidFailToReceiveAd(final String adTypeString) {
        mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }

    @Override
    public void spaceDidReceiveAd(final String adTypeString) {
        // Loaded is reported as soon as the space receives an ad, without the readiness check that
        // showInterstitial performs.
        mInterstitialListener.onInterstitialLoaded();
    }
}
