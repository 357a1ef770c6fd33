/*
 * Stand-in for Google Mobile Ads mediation (not served): the events the app's FullScreenCallback
 * forwards to a mediation listener.
 */
package com.google.android.gms.ads.mediation;

public interface MediationInterstitialListener {
    void onAdOpened(MediationInterstitialAdapter adapter);

    void onAdClosed(MediationInterstitialAdapter adapter);
}
