/*
 * Stand-in for Google Mobile Ads, which no registry here serves: just the members that the app
 * calls. No ad is ever served: every load answers "no fill".
 */
package com.google.android.gms.ads;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
