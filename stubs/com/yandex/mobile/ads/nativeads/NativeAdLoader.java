/* Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served): see standin.ads.Placeholders for the settings. Loads native ads; the listener (read when the answer comes) hears the ad or the error on the main thread. */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestError;

import standin.ads.Placeholders;

public class NativeAdLoader {
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequestConfiguration configuration) {
        String adUnitId = configuration.adUnitId;
        Placeholders.post(() -> {
            if (listener == null) return;
            AdRequestError error = AdRequestError.forLoad(adUnitId);
            if (error != null) listener.onAdFailedToLoad(error);
            else listener.onAdLoaded(new NativeAd(adUnitId));
        });
    }
}
