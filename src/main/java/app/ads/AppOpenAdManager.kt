package app.ads

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.config.AdConfig
import prefs.AppPreferences
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.appopen.AppOpenAd
import com.valtavo.proxy.unblock.privatevpn.fastvpn.ApplicationClass
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity

/** Shows app open ads and tracks the current activity. */
class AppOpenAdManager : LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Holds at most one app open ad; it is cleared on dismissal or failed show, so each ad is
     * shown only once.
     */
    var appOpenAd: AppOpenAd? = null
    var loadCallback: AppOpenLoadCallback? = null
    var isShowingAd = false
    var application: ApplicationClass? = null
    var currentActivity: Activity? = null

    // --- VPN-aware fields -------------------------------------------------
    var isLoading = false
    /**
     * Together these record that VPNActivity was the last paused screen and when it was paused,
     * for the restart check in onActivityResumed.
     */
    var pausedOnVpn = false          // VPNActivity was paused last
    var pausedAtMillis = 0L          // timestamp, to filter momentary drops
    // ----------------------------------------------------------------------
    var loadFailed = false

    // The names the splash steps (app.billing.ActionTask 27/28) use.
    val context: android.content.Context get() = application!!
    var isLoadingAd: Boolean get() = isLoading; set(v) { isLoading = v }
    var resetRequested: Boolean get() = loadFailed; set(v) { loadFailed = v }
    fun showAd(onAdDismissCallback: () -> Unit) = showAppOpenAd(onAdDismissCallback)

    /**
     * Shows the ad if one isn't already showing.
     *
     * @param onAdDismissCallback Callback to execute when the ad is dismissed or cannot be shown.
     */
    fun showAppOpenAd(onAdDismissCallback: () -> Unit) {
        // The !! throws if AppPreferences.sharedPreferences is not ready.
        val isPremium = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!
        // Every exit path calls onAdDismissCallback exactly once, so callers can always continue
        // their flow.
        if (isPremium || loadFailed) {
            onAdDismissCallback()
            return
        }
        appOpenAd?.let {
            try {
                if (isShowingAd || appOpenAd == null) {
                    // Ad is already showing or not ready, execute callback without showing
                    onAdDismissCallback()
                    return
                }


                val fullsc = FullScreenCallback(this, { onAdDismissCallback() })
                // The callback is set before show so dismissal and show failure both reach the
                // caller.
                appOpenAd?.fullScreenContentCallback = fullsc
                // Show the ad if an activity is available
                currentActivity?.let {
                    AdConfig.adShowing = true
                    AdConfig.adShowing = true
                    appOpenAd?.show(it)
                } ?: run {
                    // No activity available to show the ad, execute callback

                    onAdDismissCallback()
                }
            } catch (e: Exception) {
                // Handle any exceptions during ad display

                e.printStackTrace()
                // An exception while showing still calls the callback so the caller is not left
                // waiting.
                onAdDismissCallback()
            }
        } ?: run {
            // Ad is null, execute callback instead of loading a new ad
            onAdDismissCallback()

        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        AdConfig.appOpenAllowed = true
    }

    override fun onActivityStarted(activity: Activity) {
        // Track the current activity.
        currentActivity = activity
    }

    /**
     * Resuming any other activity, or VPNActivity while starting or skipping, clears the pause
     * mark so no restart follows.
     */
    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity

        if (activity !is VPNActivity || AdConfig.vpnStarting || AdConfig.skipAppOpen) {
            pausedOnVpn = false
            AdConfig.appOpenAllowed = true
            AdConfig.vpnStarting = false
        }
        // Only a return to VPNActivity after it was paused can reach this branch.
        if (pausedOnVpn && pausedAtMillis != 0L) {
            pausedOnVpn = false
            // Absences of 5 seconds or less are treated as brief drops and do not restart; for
            // example, 6000 ms away triggers a restart.
            val awayMs = System.currentTimeMillis() - pausedAtMillis
            if (awayMs > 5_000 &&
                currentActivity != null &&
                currentActivity !is AdActivity
                && !AdConfig.suppressVpnRestart
            ) {
                AdConfig.appOpenAllowed = true
                val intent = Intent(currentActivity, VPNActivity::class.java).apply {
                    // These flags start VPNActivity as the root of a new, cleared task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                (currentActivity as? Activity)?.apply {
                    startActivity(intent)
                    // finishAffinity closes the remaining activities of the task, and the zero
                    // animations hide the switch.
                    finishAffinity()
                    overridePendingTransition(0, 0)
                }
            }
        }
    }

    /**
     * Leaving VPNActivity blocks app open ads until an allowing resume or create sets the flag
     * again.
     */
    override fun onActivityPaused(activity: Activity) {
        // App has left the foreground – mark VPN only if it was VPNActivity
        if (activity is VPNActivity) {
            pausedOnVpn = true
            pausedAtMillis = System.currentTimeMillis()
            AdConfig.appOpenAllowed = false
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
    }

}
