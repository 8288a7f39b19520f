/*
 * Plugs Flurry banner ads into the custom event banner flow. loadBanner reads the ad space name
 * from server extras, builds an empty RelativeLayout container, registers this object as the
 * Flurry ad listener and starts a fetch into that container. Flurry then calls back: a received ad
 * is displayed in the container and the container is reported as the loaded banner, a missing ad
 * is reported as no fill, and clicks and app exits are forwarded. onInvalidate removes the ad from
 * the same container, space name and context.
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

public class FlurryBanner extends CustomEventBanner implements FlurryAdListener {
    public static final String AD_SPACE_NAME = "adSpaceBanner";
    private String mAdSpaceName;
    private ViewGroup mAdView;
    private Context mContext;
    private CustomEventBannerListener mBannerListener;

    @Override
    protected void loadBanner(final Context context, final CustomEventBannerListener customEventBannerListener,
                              final Map<String, Object> localExtras, final Map<String, String> serverExtras) {
        // Stored before any check so the early failure calls below have a listener to report to.
        mBannerListener = customEventBannerListener;
        // Without the ad space name there is nothing to fetch, so loading stops with a
        // configuration error and mAdView stays null.
        if (serverExtras.containsKey(AD_SPACE_NAME)) {
            mAdSpaceName = serverExtras.get(AD_SPACE_NAME);
        } else {
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        mContext = context;
        if (mContext == null) {
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        mAdView = new RelativeLayout(mContext);
        mAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        // The "location" extra must be a Location or absent; any other type makes this cast throw.
        // Coordinates are narrowed to float for Flurry.
        Location location = (Location) localExtras.get("location");
        if (location != null) {
            FlurryAds.setLocation((float) location.getLatitude(), (float) location.getLongitude());
        }
        // Registered before the fetch so its outcome arrives at spaceDidReceiveAd or
        // spaceDidFailToReceiveAd on this object.
        FlurryAds.setAdListener(this);
        FlurryAds.initializeAds(context);
        FlurryAds.fetchAd(mContext, mAdSpaceName, mAdView, FlurryAdSize.BANNER_TOP);
    }

    @Override
    protected void onInvalidate() {
        // mAdView is null if loadBanner returned early, so no removal is attempted then.
        if (mAdView != null) {
            FlurryAds.removeAd(mContext, mAdSpaceName, mAdView);
        }
    }


    @Override
    public void onAdClicked(final String adTypeString) {
        mBannerListener.onBannerClicked();
    }

    @Override
    public void onAdClosed(final String adTypeString) {
    }

    @Override
    public void onAdOpened(final String adTypeString) {
    }

    @Override
    public void onApplicationExit(final String adTypeString) {
        mBannerListener.onLeaveApplication();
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
        mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }

    @Override
    public void spaceDidReceiveAd(final String adTypeString) {
        // The ad is shown into the container only if Flurry reports it ready; the container, not a
        // Flurry view, is what the listener receives as the banner.
        if (FlurryAds.isAdReady(mAdSpaceName)) {
            FlurryAds.displayAd(mContext, mAdSpaceName, mAdView);
            mBannerListener.onBannerLoaded(mAdView);
        } else {
            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
        }
    }
}
