/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): see standin.ads.Placeholders for the settings.
 * A banner: loadAd answers on the main thread through the AdListener (read when the answer comes,
 * so a listener set after loadAd still hears it), then shows a labelled placeholder of the banner's
 * size. The impression (and a paid event) is reported once the loaded banner is on screen; a tap
 * reports a click. destroy() drops the placeholder and silences the banner.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.ads.Placeholders;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean loaded;
    private boolean impressionPending;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        // A later call replaces the size here; the SDK's AdView throws IllegalStateException when
        // the size is set a second time.
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        // A later call replaces the id here; the SDK's AdView throws IllegalStateException when
        // the ad unit id is set a second time.
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** Drops the placeholder and silences the banner: a pending load reports nothing more. */
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public void loadAd(AdRequest request) {
        Placeholders.post(() -> {
            if (destroyed) return;
            LoadAdError error = adSize == null
                    ? new LoadAdError(1, "Invalid request: the ad size is not set.", MobileAds.ERROR_DOMAIN)
                    : LoadAdError.forLoad(adUnitId);
            if (error != null) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
                return;
            }
            removeAllViews();
            TextView label = Placeholders.bannerView(getContext(), Placeholders.LABEL);
            label.setOnClickListener(v -> {
                if (adListener != null) adListener.onAdClicked();
            });
            addView(label, new LayoutParams(
                    adSize.getWidth() > 0 ? adSize.getWidthInPixels(getContext()) : ViewGroup.LayoutParams.MATCH_PARENT,
                    adSize.getHeightInPixels(getContext()), Gravity.CENTER));
            loaded = true;
            impressionPending = true;
            if (adListener != null) adListener.onAdLoaded();
            if (isAttachedToWindow()) recordImpression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && impressionPending) Placeholders.post(this::recordImpression);
    }

    private void recordImpression() {
        if (destroyed || !impressionPending || !isAttachedToWindow()) return;
        impressionPending = false;
        if (adListener != null) adListener.onAdImpression();
        if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(AdValue.placeholder());
    }
}
