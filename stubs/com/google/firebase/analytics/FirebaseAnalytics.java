/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which is not served.
 * Only what the app calls: getInstance(Context), setAnalyticsCollectionEnabled(boolean) and
 * logEvent(String, Bundle). Events are not sent anywhere: each logged event is written to the
 * Android log (tag "FirebaseAnalytics", level INFO) as "event <name> {key=value, ...}", and
 * nothing is written while collection is disabled. Collection starts enabled.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static volatile FirebaseAnalytics instance;

    private volatile boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "collection " + (enabled ? "enabled" : "disabled"));
    }

    /**
     * This stub does not check the event name or parameters, while the SDK drops events whose
     * names are invalid.
     */
    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        StringBuilder line = new StringBuilder("event ").append(name).append(" {");
        if (params != null) {
            boolean first = true;
            // Sorted keys, so the same event always reads the same in the log.
            for (String key : new TreeSet<>(params.keySet())) {
                if (!first) {
                    line.append(", ");
                }
                first = false;
                line.append(key).append('=').append(params.get(key));
            }
        }
        line.append('}');
        Log.i(TAG, line.toString());
    }
}
