/*
 * Stand-in for Google Mobile Ads, which no registry here serves: just the members that the app
 * calls. No ad is ever served: every load answers "no fill".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A banner slot, inflated from a layout.
 */
public class AdView extends BaseAdView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
