package app.util

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.config.AdConfig
import app.connection.VpnState
import navigation.NavigationUtils
import prefs.AppPreferences

/** The home screen's look-ups of app state, and its navigation calls. */
object ViewFinder {
    /** The VPN is connected or connecting. */
    fun isActive(): Boolean = VpnState.isActive()

    /** The debug build's test mode. */
    fun isTestMode(): Boolean = AdConfig.isDebug

    /** No disconnect report while a VPN session is still running. */
    fun isReportBlocked(): Boolean = VpnState.isActive()

    fun isSubscribed(): Boolean = AppPreferences.isPremium()

    fun navigateTo(fragment: Fragment, id: Int, args: Bundle?) = NavigationUtils.navigateTo(fragment, id, args)

    /** Opens a screen over the home screen; the flag is kept for the caller's intent only. */
    fun showDialogFragment(fragment: Fragment, id: Int, single: Boolean, args: Bundle?) =
        NavigationUtils.navigateTo(fragment, id, args)
}
