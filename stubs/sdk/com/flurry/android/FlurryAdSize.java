/*
 * Stand-in for the Flurry ads SDK's ad sizes, which no registry here serves: the ones the MoPub
 * adapters fetch.
 */
package com.flurry.android;

public enum FlurryAdSize {
    BANNER_TOP,
    FULLSCREEN
}
