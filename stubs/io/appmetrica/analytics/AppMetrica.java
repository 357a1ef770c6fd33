/*
 * Stand-in for AppMetrica analytics (io.appmetrica.analytics, not served): events go to the log (tag "AppMetrica").
 * activate records the activation (nothing is sent anywhere); enableActivityAutoTracking logs each
 * activity's resume and pause once activated. With the config's logs on, the entries are at INFO,
 * else at DEBUG.
 */
package io.appmetrica.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class AppMetrica {
    private static final String TAG = "AppMetrica";
    private static volatile AppMetricaConfig config;
    private static volatile Application tracked;

    private AppMetrica() {
    }

    public static void activate(Context context, AppMetricaConfig appMetricaConfig) {
        config = appMetricaConfig;
        if (appMetricaConfig.apiKey == null || appMetricaConfig.apiKey.trim().isEmpty()) {
            Log.w(TAG, "activated with an empty API key");
        }
        log("activated for " + context.getPackageName());
    }

    public static void enableActivityAutoTracking(Application application) {
        if (tracked == application) return;
        tracked = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                log("activity resumed: " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                log("activity paused: " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void log(String message) {
        AppMetricaConfig c = config;
        if (c == null) return;
        if (Boolean.TRUE.equals(c.logs)) Log.i(TAG, message);
        else Log.d(TAG, message);
    }
}
