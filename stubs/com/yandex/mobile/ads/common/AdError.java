/* Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served): see standin.ads.Placeholders for the settings. The error a failed show reports. */
package com.yandex.mobile.ads.common;

public class AdError {
    private final String description;

    public AdError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
