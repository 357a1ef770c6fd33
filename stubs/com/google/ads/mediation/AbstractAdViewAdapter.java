/*
 * Stand-in for Google Mobile Ads mediation (not served): the type the app's FullScreenCallback
 * (its mediation-forwarding constructor) names. The stand-in has no mediation, so nothing makes one.
 */
package com.google.ads.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

public abstract class AbstractAdViewAdapter implements MediationInterstitialAdapter {
}
