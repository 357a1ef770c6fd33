/* Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served). The call-to-action button of a template banner. */
package com.yandex.mobile.ads.nativeads.template.appearance;

public final class ButtonAppearance {
    private final TextAppearance textAppearance;
    private final Integer normalColor;
    private final Integer pressedColor;
    private final Integer borderColor;
    private final Float borderWidth;

    private ButtonAppearance(Builder b) {
        textAppearance = b.textAppearance;
        normalColor = b.normalColor;
        pressedColor = b.pressedColor;
        borderColor = b.borderColor;
        borderWidth = b.borderWidth;
    }

    public TextAppearance getTextAppearance() {
        return textAppearance;
    }

    public Integer getNormalColor() {
        return normalColor;
    }

    public Integer getPressedColor() {
        return pressedColor;
    }

    public Integer getBorderColor() {
        return borderColor;
    }

    public Float getBorderWidth() {
        return borderWidth;
    }

    public static final class Builder {
        private TextAppearance textAppearance;
        private Integer normalColor;
        private Integer pressedColor;
        private Integer borderColor;
        private Float borderWidth;

        public Builder setTextAppearance(TextAppearance appearance) {
            textAppearance = appearance;
            return this;
        }

        public Builder setNormalColor(int color) {
            normalColor = color;
            return this;
        }

        public Builder setPressedColor(int color) {
            pressedColor = color;
            return this;
        }

        public Builder setBorderColor(int color) {
            borderColor = color;
            return this;
        }

        public Builder setBorderWidth(float width) {
            borderWidth = width;
            return this;
        }

        public ButtonAppearance build() {
            return new ButtonAppearance(this);
        }
    }
}
