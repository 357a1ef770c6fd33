/* Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served). The look of a template native banner (NativeBannerView.applyAppearance). */
package com.yandex.mobile.ads.nativeads.template.appearance;

public final class NativeTemplateAppearance {
    private final BannerAppearance bannerAppearance;
    private final ImageAppearance imageAppearance;
    private final TextAppearance titleAppearance;
    private final TextAppearance bodyAppearance;
    private final TextAppearance ageAppearance;
    private final ButtonAppearance callToActionAppearance;

    private NativeTemplateAppearance(Builder b) {
        bannerAppearance = b.bannerAppearance;
        imageAppearance = b.imageAppearance;
        titleAppearance = b.titleAppearance;
        bodyAppearance = b.bodyAppearance;
        ageAppearance = b.ageAppearance;
        callToActionAppearance = b.callToActionAppearance;
    }

    public BannerAppearance getBannerAppearance() {
        return bannerAppearance;
    }

    public ImageAppearance getImageAppearance() {
        return imageAppearance;
    }

    public TextAppearance getTitleAppearance() {
        return titleAppearance;
    }

    public TextAppearance getBodyAppearance() {
        return bodyAppearance;
    }

    public TextAppearance getAgeAppearance() {
        return ageAppearance;
    }

    public ButtonAppearance getCallToActionAppearance() {
        return callToActionAppearance;
    }

    public static final class Builder {
        private BannerAppearance bannerAppearance;
        private ImageAppearance imageAppearance;
        private TextAppearance titleAppearance;
        private TextAppearance bodyAppearance;
        private TextAppearance ageAppearance;
        private ButtonAppearance callToActionAppearance;

        public Builder withBannerAppearance(BannerAppearance a) {
            bannerAppearance = a;
            return this;
        }

        public Builder withImageAppearance(ImageAppearance a) {
            imageAppearance = a;
            return this;
        }

        public Builder withTitleAppearance(TextAppearance a) {
            titleAppearance = a;
            return this;
        }

        public Builder withBodyAppearance(TextAppearance a) {
            bodyAppearance = a;
            return this;
        }

        public Builder withAgeAppearance(TextAppearance a) {
            ageAppearance = a;
            return this;
        }

        public Builder withCallToActionAppearance(ButtonAppearance a) {
            callToActionAppearance = a;
            return this;
        }

        public Builder withRatingAppearance(RatingAppearance a) {
            return this;
        }

        public NativeTemplateAppearance build() {
            return new NativeTemplateAppearance(this);
        }
    }
}
