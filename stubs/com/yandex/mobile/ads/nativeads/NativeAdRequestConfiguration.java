/* Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served): see standin.ads.Placeholders for the settings. The request of a native ad: its ad unit id. */
package com.yandex.mobile.ads.nativeads;

public final class NativeAdRequestConfiguration {
    final String adUnitId;

    private NativeAdRequestConfiguration(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static final class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public NativeAdRequestConfiguration build() {
            return new NativeAdRequestConfiguration(adUnitId);
        }
    }
}
