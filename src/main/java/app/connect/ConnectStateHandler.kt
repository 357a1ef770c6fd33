package app.connect

import app.config.AdConfig
import prefs.AppPreferences
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment
import kotlinx.coroutines.launch
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

/**
 * Which branch invoke runs is picked by the constructor used, not by an argument: mode 0 handles a
 * AppUpdateInfo, any other mode a ConnectionEvent.
 */
class ConnectStateHandler private constructor(
    val mode: Int,
    val activity: FragmentActivity,
    val fragment: ConnectFragment
) : Function1<Any?, Unit> {

    /**
     * Argument order alone separates the two public constructors; fragment first selects mode 0.
     */
    constructor(fragment: ConnectFragment, activity: FragmentActivity) : this(0, activity, fragment)

    constructor(activity: FragmentActivity, fragment: ConnectFragment) : this(1, activity, fragment)

    override fun invoke(param: Any?) {
        when (mode) {
            0 -> {
                val fragment = this.fragment
                val result = param as AppUpdateInfo
                val resultCode = result.updateAvailability()
                // Only result code 2 (update available) with the immediate update allowed goes on
                // to launch the update flow.
                if (resultCode == 2) {
                    val pendingIntent = if (result.isUpdateTypeAllowed(1)) result else null
                    if (pendingIntent != null) {
                        try {
                            // The flag is set before the launch so it is already true while the
                            // launched screen is showing; a throwing launch resets it to false.
                            AdConfig.adFlag = true
                            if (fragment.appUpdateManager != null) {
                                // The update manager refuses an info that was already used, so one
                                // result never starts the update twice. Request code 100 identifies this launch in the activity's result
                                // callback.
                                fragment.appUpdateManager!!.startUpdateFlowForResult(result, activity, AppUpdateOptions.defaultOptions(1), 100)
                                return
                            } else {
                                return
                            }
                        } catch (t: Exception) {
                            AdConfig.adFlag = false
                        }
                    }
                }
            }
            else -> {
                val newState = param as ConnectionEvent
                // Connecting events are ignored here; every other event refreshes the
                // connection status.
                if (newState != ConnectionUiStateConnecting) {
                    val fragment = this.fragment
                    if (newState == ConnectionUiStateConnected) {
                        val activity = this.activity
                        if (ViewUtils.isNetworkAvailable(activity)) {
                            fragment.viewModel.collectConnectionStatus()
                            val sharedPreferences = AppPreferences.sharedPreferences
                            val isPremium = if (sharedPreferences != null) sharedPreferences.getBoolean("premium_user", false) else null
                            // With no preferences loaded this is null and the non-null assertion
                            // throws.
                            if (!isPremium!!) {
                                fragment.hasShownRating = true
                                fragment.lifecycleScope.launch {
                                    interstitialAdCoroutine(fragment)
                                }
                            }
                        } else {
                            val view = fragment.view
                            if (view != null) {
                                // Posting to the view defers the dialog until the view's message
                                // queue runs it.
                                view.post(ConnectDialogRunnable(activity, fragment, 2))
                            }
                        }
                    } else {
                        fragment.viewModel.collectConnectionStatus()
                    }
                }
            }
        }
    }
}
