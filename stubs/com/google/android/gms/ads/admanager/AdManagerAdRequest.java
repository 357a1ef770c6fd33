/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): see standin.ads.Placeholders for the settings. An Ad Manager ad request. */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {
    private AdManagerAdRequest() {
    }

    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
