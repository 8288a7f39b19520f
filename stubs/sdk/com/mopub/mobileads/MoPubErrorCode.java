/*
 * Stand-in for MoPub's error codes, which no registry here serves: the ones the Flurry adapters
 * report.
 */
package com.mopub.mobileads;

/**
 * Only three of MoPub's error codes exist here; the real enum has many more.
 */
public enum MoPubErrorCode {
    ADAPTER_CONFIGURATION_ERROR,
    NETWORK_NO_FILL,
    NETWORK_INVALID_STATE
}
