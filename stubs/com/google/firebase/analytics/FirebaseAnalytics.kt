// TEMPORARY stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics, not
// served), only so that analytics.AnalyticsHolder compiles on this branch; the analytics stand-in
// written for the stubs replaces this file.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    fun logEvent(name: String, params: Bundle?) {
        Log.i("FirebaseAnalytics", "event $name $params")
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
