/* Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served). The rating stars of a template banner (the placeholder has no rating, so it is kept only). */
package com.yandex.mobile.ads.nativeads.template.appearance;

public final class RatingAppearance {
    private RatingAppearance() {
    }

    public static final class Builder {
        public Builder setProgressStarColor(int color) {
            return this;
        }

        public RatingAppearance build() {
            return new RatingAppearance();
        }
    }
}
