/* Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served): see standin.ads.Placeholders for the settings. Names the views of a NativeAdView that a native ad fills. */
package com.yandex.mobile.ads.nativeads;

import android.widget.ImageView;
import android.widget.TextView;

public final class NativeAdViewBinder {
    final NativeAdView nativeAdView;
    final TextView bodyView;
    final TextView callToActionView;
    final TextView domainView;
    /**
     * Kept but never read: NativeAd.bindNativeAd leaves the feedback view untouched, while the
     * Yandex SDK uses it for the ad's feedback menu.
     */
    final ImageView feedbackView;
    final ImageView iconView;
    final MediaView mediaView;
    final TextView sponsoredView;
    final TextView titleView;
    final TextView warningView;

    private NativeAdViewBinder(Builder b) {
        nativeAdView = b.nativeAdView;
        bodyView = b.bodyView;
        callToActionView = b.callToActionView;
        domainView = b.domainView;
        feedbackView = b.feedbackView;
        iconView = b.iconView;
        mediaView = b.mediaView;
        sponsoredView = b.sponsoredView;
        titleView = b.titleView;
        warningView = b.warningView;
    }

    public static final class Builder {
        private final NativeAdView nativeAdView;
        private TextView bodyView;
        private TextView callToActionView;
        private TextView domainView;
        private ImageView feedbackView;
        private ImageView iconView;
        private MediaView mediaView;
        private TextView sponsoredView;
        private TextView titleView;
        private TextView warningView;

        public Builder(NativeAdView nativeAdView) {
            this.nativeAdView = nativeAdView;
        }

        public Builder setBodyView(TextView view) {
            bodyView = view;
            return this;
        }

        public Builder setCallToActionView(TextView view) {
            callToActionView = view;
            return this;
        }

        public Builder setDomainView(TextView view) {
            domainView = view;
            return this;
        }

        public Builder setFeedbackView(ImageView view) {
            feedbackView = view;
            return this;
        }

        public Builder setIconView(ImageView view) {
            iconView = view;
            return this;
        }

        public Builder setMediaView(MediaView view) {
            mediaView = view;
            return this;
        }

        public Builder setSponsoredView(TextView view) {
            sponsoredView = view;
            return this;
        }

        public Builder setTitleView(TextView view) {
            titleView = view;
            return this;
        }

        public Builder setWarningView(TextView view) {
            warningView = view;
            return this;
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }
}
