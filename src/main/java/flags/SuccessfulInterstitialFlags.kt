/*
 * Process-wide switches held as plain static fields that any caller may read or set, plus two time
 * checks against System.currentTimeMillis. isStopTimeExpired measures a given stop time against a
 * one-hour window. canShowNotificationPrompt measures the last prompt time stored in
 * AppPreferences against a one-day gap.
 */
package flags

import prefs.AppPreferences

/** Process-wide flags that the ad, integrity and connection code share. */
object SuccessfulInterstitialFlags {
    @JvmField var isArm64Device = false
    @JvmField var integrityFailed = false
    @JvmField var isConnectEngineStart = false
    @JvmField var isAdShown = false
    @JvmField var lovelyBlurAdShowing = false

    /**
     * 3,600,000 ms. A stop time of 0 is always older than this.
     */
    private const val REPORT_WINDOW_MS = 60 * 60 * 1000L
    /**
     * 86,400,000 ms. If the preferences are unset or the key is missing, the last time reads as 0,
     * so the prompt is allowed.
     */
    private const val NOTIFICATION_PROMPT_GAP_MS = 24 * 60 * 60 * 1000L

    /** A stop more than an hour ago (or never recorded) no longer opens the connection report. */
    fun isStopTimeExpired(stopTime: Long): Boolean = System.currentTimeMillis() - stopTime > REPORT_WINDOW_MS

    /** The notification-permission prompt is shown at most once a day. */
    fun canShowNotificationPrompt(): Boolean =
        System.currentTimeMillis() - (AppPreferences.preferences?.getLong("last_notification_time", 0L) ?: 0L) > NOTIFICATION_PROMPT_GAP_MS
}
