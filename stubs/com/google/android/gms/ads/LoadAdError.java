/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): see standin.ads.Placeholders for the settings. The error a failed load reports. */
package com.google.android.gms.ads;

import standin.ads.Placeholders;

public class LoadAdError extends AdError {
    /**
     * Unlike the SDK's LoadAdError, no ResponseInfo is carried, so there is no getResponseInfo().
     */
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The error for a stand-in load failure (codes: 1 invalid request, 3 no fill). */
    static LoadAdError of(Placeholders.Failure failure) {
        if (failure == Placeholders.Failure.INVALID_REQUEST) {
            return new LoadAdError(1, "Invalid request: empty ad unit id.", MobileAds.ERROR_DOMAIN);
        }
        return new LoadAdError(3, "No fill.", MobileAds.ERROR_DOMAIN);
    }

    /** Null when a load for the unit succeeds. */
    public static LoadAdError forLoad(String adUnitId) {
        Placeholders.Failure f = Placeholders.loadFailure(adUnitId);
        return f == null ? null : of(f);
    }
}
