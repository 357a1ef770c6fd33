/* Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served). The frame of a template banner. */
package com.yandex.mobile.ads.nativeads.template.appearance;

public final class BannerAppearance {
    private final Integer borderColor;

    private BannerAppearance(Integer borderColor) {
        this.borderColor = borderColor;
    }

    public Integer getBorderColor() {
        return borderColor;
    }

    public static final class Builder {
        private Integer borderColor;

        public Builder setBorderColor(int color) {
            borderColor = color;
            return this;
        }

        public BannerAppearance build() {
            return new BannerAppearance(borderColor);
        }
    }
}
