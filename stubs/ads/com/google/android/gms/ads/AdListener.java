/*
 * Stand-in for Google Mobile Ads, which no registry here serves: just the members that the app
 * calls. No ad is ever served: every load answers "no fill".
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
