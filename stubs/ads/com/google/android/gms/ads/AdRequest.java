/*
 * Stand-in for Google Mobile Ads, which no registry here serves: just the members that the app
 * calls. No ad is ever served: every load answers "no fill".
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
