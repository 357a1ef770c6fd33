/* Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served). The image of a template banner: its width constraint. */
package com.yandex.mobile.ads.nativeads.template.appearance;

import com.yandex.mobile.ads.nativeads.template.SizeConstraint;

public final class ImageAppearance {
    private final SizeConstraint widthConstraint;

    private ImageAppearance(SizeConstraint widthConstraint) {
        this.widthConstraint = widthConstraint;
    }

    public SizeConstraint getWidthConstraint() {
        return widthConstraint;
    }

    public static final class Builder {
        private SizeConstraint widthConstraint;

        public Builder setWidthConstraint(SizeConstraint constraint) {
            widthConstraint = constraint;
            return this;
        }

        public ImageAppearance build() {
            return new ImageAppearance(widthConstraint);
        }
    }
}
