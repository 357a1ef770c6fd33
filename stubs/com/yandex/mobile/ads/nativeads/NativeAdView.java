/* Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served): see standin.ads.Placeholders for the settings. The frame of a native ad; the bound ad's impression is reported once the frame is on screen. */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import standin.ads.Placeholders;

public class NativeAdView extends FrameLayout {
    private NativeAd boundAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void bind(NativeAd ad) {
        boundAd = ad;
        if (isAttachedToWindow()) Placeholders.post(this::recordImpression);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (boundAd != null) Placeholders.post(this::recordImpression);
    }

    private void recordImpression() {
        if (boundAd != null && isAttachedToWindow()) boundAd.recordImpression();
    }
}
