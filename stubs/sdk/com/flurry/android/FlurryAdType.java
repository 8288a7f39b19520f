/*
 * Stand-in for the Flurry ads SDK's ad types, which no registry here serves. The adapters only
 * name the type in FlurryAdListener.shouldDisplayAd, which the stand-in never asks.
 */
package com.flurry.android;

public enum FlurryAdType {
}
