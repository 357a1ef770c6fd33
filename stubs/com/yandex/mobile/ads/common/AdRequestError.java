/* Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served): see standin.ads.Placeholders for the settings. The error a failed load reports (stand-in codes: 2 invalid request, 4 no fill). */
package com.yandex.mobile.ads.common;

import standin.ads.Placeholders;

public class AdRequestError {
    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /** Null when a load for the unit succeeds. */
    public static AdRequestError forLoad(String adUnitId) {
        Placeholders.Failure f = Placeholders.loadFailure(adUnitId);
        if (f == null) return null;
        if (f == Placeholders.Failure.INVALID_REQUEST) return new AdRequestError(2, "Invalid request: empty ad unit id.");
        return new AdRequestError(4, "Ad request completed successfully, but there are no ads available.");
    }

    @Override
    public String toString() {
        return "AdRequestError(code=" + code + ", description=" + description + ")";
    }
}
