package com.obdabex.sdk;

/**
 * The ad forms the SDK serves; getValue is the form's number in ad requests and reports.
 */
public enum AdSize {
    Banner(1), Initial(2), Interstitial(3), NativeAds(4);

    private final int value;

    AdSize(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
