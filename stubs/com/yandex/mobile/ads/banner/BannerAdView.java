/*
 * Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served): see standin.ads.Placeholders for the settings.
 * A banner: loadAd answers on the main thread through the BannerAdEventListener, then shows a
 * labelled placeholder of the banner's height. The impression is reported once the loaded banner
 * is on screen; a tap reports a click. destroy() drops the placeholder and silences the banner.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import standin.ads.Placeholders;

public class BannerAdView extends FrameLayout {
    private BannerAdSize adSize;
    private String adUnitId;
    private BannerAdEventListener listener;
    private boolean loaded;
    private boolean impressionPending;
    private boolean destroyed;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Placeholders.post(() -> {
            if (destroyed) return;
            AdRequestError error = adSize == null
                    ? new AdRequestError(2, "Invalid request: the ad size is not set.")
                    : AdRequestError.forLoad(adUnitId);
            if (error != null) {
                if (listener != null) listener.onAdFailedToLoad(error);
                return;
            }
            removeAllViews();
            TextView label = Placeholders.bannerView(getContext(), Placeholders.LABEL);
            label.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, Placeholders.dp(adSize.height)));
            loaded = true;
            impressionPending = true;
            if (listener != null) listener.onAdLoaded();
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
        if (listener != null) listener.onImpression(new ImpressionData(adUnitId));
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
