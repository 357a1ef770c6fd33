/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): see standin.ads.Placeholders for the settings. An interstitial ad (see FullScreenAdStandIn for what show does). */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;

public class InterstitialAd extends FullScreenAdStandIn {
    private InterstitialAd() {
        super("Interstitial ad");
    }

    /**
     * The context and request are ignored; the SDK loads with both.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        deliver(adUnitId, callback, () -> new InterstitialAd());
    }

    public void show(Activity activity) {
        showPlaceholder(activity, null, null);
    }
}
