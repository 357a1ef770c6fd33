/*
 * Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served): see standin.ads.Placeholders for the settings.
 * A native ad with placeholder assets. bindNativeAd fills the binder's views (title, body, call to
 * action, icon drawable, media image, domain, "Ad" as sponsor, an empty warning); a tap on the
 * title, body, call to action, icon or media reports a click, and the impression is reported once
 * the NativeAdView is on screen, both to the NativeAdEventListener.
 */
package com.yandex.mobile.ads.nativeads;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.yandex.mobile.ads.common.ImpressionData;

import standin.ads.Placeholders;

public class NativeAd {
    private final String adUnitId;
    private final Drawable icon = Placeholders.icon();
    private NativeAdEventListener listener;
    private boolean impressionRecorded;

    NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdEventListener(NativeAdEventListener listener) {
        this.listener = listener;
    }

    public void bindNativeAd(NativeAdViewBinder binder) throws NativeAdException {
        if (binder == null || binder.nativeAdView == null) throw new NativeAdException("No NativeAdView to bind to.");
        setText(binder.titleView, Placeholders.HEADLINE);
        setText(binder.bodyView, Placeholders.BODY);
        setText(binder.callToActionView, Placeholders.CALL_TO_ACTION);
        setText(binder.domainView, "placeholder");
        setText(binder.sponsoredView, Placeholders.LABEL);
        setText(binder.warningView, "");
        if (binder.iconView != null) binder.iconView.setImageDrawable(icon);
        // The media view gets the same placeholder drawable as the icon view, where the Yandex SDK
        // shows the ad's own media image or video.
        if (binder.mediaView != null) binder.mediaView.setImage(icon);
        View.OnClickListener click = v -> {
            if (listener != null) listener.onAdClicked();
        };
        for (View v : new View[]{binder.titleView, binder.bodyView, binder.callToActionView, binder.iconView, binder.mediaView}) {
            if (v != null) v.setOnClickListener(click);
        }
        binder.nativeAdView.bind(this);
    }

    private static void setText(TextView view, String text) {
        if (view != null) view.setText(text);
    }

    void recordImpression() {
        if (impressionRecorded) return;
        impressionRecorded = true;
        if (listener != null) listener.onImpression(new ImpressionData(adUnitId));
    }
}
