/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): see standin.ads.Placeholders for the settings.
 * A native ad with placeholder assets (headline, body, call to action, an icon drawable and a
 * media image) for the app's binders. Its impression (and a paid event) and clicks are reported
 * through the AdListener of the AdLoader that loaded it, once a NativeAdView shows it.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import standin.ads.Placeholders;

public class NativeAd {
    /** Receives each native ad an AdLoader loads. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    /** An image asset. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    private final AdListener adListener;
    private final Drawable iconDrawable = Placeholders.icon();
    private OnPaidEventListener onPaidEventListener;
    private boolean impressionRecorded;
    private boolean destroyed;

    /** Made by AdLoader; listener is the loader's AdListener (may be null). */
    public NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getHeadline() {
        return Placeholders.HEADLINE;
    }

    public String getBody() {
        return Placeholders.BODY;
    }

    public String getCallToAction() {
        return Placeholders.CALL_TO_ACTION;
    }

    /**
     * Never null here; the SDK returns null when the ad has no icon.
     */
    public Image getIcon() {
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return iconDrawable;
            }
        };
    }

    public MediaContent getMediaContent() {
        // The media image is the icon's drawable; the SDK's media content is the ad's own main
        // image or video.
        return () -> iconDrawable;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void destroy() {
        destroyed = true;
    }

    void recordImpression() {
        if (destroyed || impressionRecorded) return;
        impressionRecorded = true;
        if (adListener != null) adListener.onAdImpression();
        if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(AdValue.placeholder());
    }

    void recordClick() {
        if (!destroyed && adListener != null) adListener.onAdClicked();
    }
}
