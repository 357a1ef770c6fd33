/* Stand-in for Google Mobile Ads mediation (not served): an interstitial mediation adapter. */
package com.google.android.gms.ads.mediation;

public interface MediationInterstitialAdapter {
}
