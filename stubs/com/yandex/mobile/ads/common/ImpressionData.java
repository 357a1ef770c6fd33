/* Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served): see standin.ads.Placeholders for the settings. The data of an impression: the stand-in's raw data names the ad unit and a zero revenue. */
package com.yandex.mobile.ads.common;

public final class ImpressionData {
    private final String rawData;

    public ImpressionData(String adUnitId) {
        this.rawData = "{\"adUnitId\":\"" + (adUnitId == null ? "" : adUnitId) + "\",\"revenue\":\"0\",\"currency\":\"RUB\"}";
    }

    public String getRawData() {
        return rawData;
    }
}
