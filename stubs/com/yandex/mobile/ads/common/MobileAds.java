/* Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served): see standin.ads.Placeholders for the settings. SDK start: it has nothing to set up and reports completion on the main thread. */
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.util.Log;

import standin.ads.Placeholders;

public final class MobileAds {
    private static volatile boolean initialized;
    private static volatile boolean debugErrorIndicator;

    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        if (!initialized) {
            initialized = true;
            Log.i("Ads", "Yandex Mobile Ads stand-in initialized: ads are placeholders");
        }
        if (listener != null) Placeholders.post(listener::onInitializationCompleted);
    }

    /** The stand-in draws no error indicator; the flag is only kept. */
    public static void enableDebugErrorIndicator(boolean enabled) {
        debugErrorIndicator = enabled;
    }
}
