/* Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served). Text colour and size (sp) of a template text. */
package com.yandex.mobile.ads.nativeads.template.appearance;

public final class TextAppearance {
    private final Integer textColor;
    private final Float textSize;

    private TextAppearance(Builder b) {
        textColor = b.textColor;
        textSize = b.textSize;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public Float getTextSize() {
        return textSize;
    }

    public static final class Builder {
        private Integer textColor;
        private Float textSize;

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder setTextSize(float size) {
            textSize = size;
            return this;
        }

        public TextAppearance build() {
            return new TextAppearance(this);
        }
    }
}
