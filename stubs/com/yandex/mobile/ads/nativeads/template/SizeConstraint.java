/* Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served). A size constraint of a template image. */
package com.yandex.mobile.ads.nativeads.template;

public final class SizeConstraint {
    public enum SizeConstraintType { FIXED }

    private final float value;

    public SizeConstraint(SizeConstraintType type, float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
