/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): see standin.ads.Placeholders for the settings.
 * The SDK's full-screen activity. The stand-in shows full-screen placeholders in a dialog over the
 * caller's activity, so nothing starts this class and it needs no manifest entry; it is here for
 * the app's "current activity is an ad" checks.
 */
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
