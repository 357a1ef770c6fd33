/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): see standin.ads.Placeholders for the settings. SDK start: it has nothing to set up and reports completion on the main thread. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import standin.ads.Placeholders;

public final class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private static volatile boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (!initialized) {
            initialized = true;
            Log.i("Ads", "Mobile Ads stand-in initialized: ads are placeholders");
        }
        if (listener != null) {
            Placeholders.post(() -> listener.onInitializationComplete(new InitializationStatus()));
        }
    }
}
