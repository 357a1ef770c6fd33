/*
 * Keeps the analytics instance and three device strings, all set once at start-up. Its logging
 * call does nothing until then.
 */
package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Holds the analytics instance that di.AppInitializer sets up; events sent before that are
 * dropped.
 */
object AnalyticsHolder {

    /**
     * lateinit, so reading it before initialize throws; callers go through analyticsOrNull
     * instead.
     */
    lateinit var myFirebaseAnalytics: FirebaseAnalytics

    /** The instance, or null before initialize. */
    val analyticsOrNull: FirebaseAnalytics?
        get() = if (::myFirebaseAnalytics.isInitialized) myFirebaseAnalytics else null

    /**
     * These stay empty strings until initialize runs.
     */
    var appVersion: String = ""
    var deviceInfo: String = ""
    var deviceVersion: String = ""

    /**
     * A premium-screen visit owed by the splash's final step; nothing sets it true, so that step
     * goes to languages or home.
     */
    var premiumPending: Boolean = false

    fun initialize(context: Context, appVersion: String, deviceInfo: String, deviceVersion: String) {
        this.appVersion = appVersion
        this.deviceInfo = deviceInfo
        this.deviceVersion = deviceVersion
        // Set last, so the strings are already in place when events start flowing.
        myFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    /** Logs an event whose one parameter is its own name, as the screens do. */
    @JvmStatic
    fun logEvent(name: String) {
        // Failures while logging are swallowed. Example: logEvent("open_home") sends event
        // "open_home" with the parameter open_home = "open_home".
        try {
            analyticsOrNull?.logEvent(name, Bundle().apply { putString(name, name) })
        } catch (e: Exception) {
        }
    }

    /**
     * Another name for logEvent.
     */
    @JvmStatic
    fun firebaseAnalytics(name: String) = logEvent(name)
}

/**
 * A top-level shortcut, so callers can log without naming the object.
 */
fun logEvent(name: String) = AnalyticsHolder.logEvent(name)
