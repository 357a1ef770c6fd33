/*
 * Static helpers that screens call instead of reaching app state or navigation themselves. Each
 * member passes through to one call on ViewBindings, VpnState, AdConfig, AppPreferences or
 * NavigationUtils, adding only null handling and the mapping to visibility values.
 */
package util

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import alretia.BaseBindingFragment
import app.config.AdConfig
import app.connection.VpnState
import navigation.NavigationUtils
import prefs.AppPreferences

/**
 * The grab-bag the screens call ViewFinder: child-view lookup of the hand-written bindings, a few
 * look-ups of app state, and navigation calls.
 */
object ViewFinder {
    /**
     * Returns null when no view with this id lies under rootView.
     */
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)

    /**
     * T is not checked: a view of another type surfaces as ClassCastException where the caller
     * uses it as T.
     */
    fun <T : View> findChildView(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)

    /** Shows or hides (gone) the fragment's view with this id; the last argument is unused. */
    fun setViewVisible(fragment: Fragment, id: Int, visible: Boolean, unused: Any?) {
        // Nothing happens when the fragment has no view or the id is not found. Hiding uses GONE,
        // so the view also gives up its layout space.
        fragment.view?.findViewById<View>(id)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The back interstitial of the split-tunnel screen has closed: leave the screen. */
    fun bindAds(fragment: BaseBindingFragment<*, *, *>) {
        // A fragment that is no longer added when the ad closes is left alone.
        if (fragment.isAdded) fragment.leaveScreen()
    }

    /** The VPN is connected or connecting. */
    fun isActive(): Boolean = VpnState.isActive()

    /** The debug build's test mode. */
    fun isTestMode(): Boolean = AdConfig.isDebug

    /** No disconnect report while a VPN session is still running. */
    fun isReportBlocked(): Boolean = VpnState.isActive()

    /**
     * Reads the premium flag through AppPreferences.isPremium.
     */
    fun isSubscribed(): Boolean = AppPreferences.isPremium()

    /**
     * navigate and navigateTo make the same call under two names.
     */
    fun navigate(fragment: Fragment, id: Int, args: Bundle?) = NavigationUtils.navigateTo(fragment, id, args)

    fun navigateTo(fragment: Fragment, id: Int, args: Bundle?) = NavigationUtils.navigateTo(fragment, id, args)

    /** Opens a screen over the home screen; the flag is kept for the caller's intent only. */
    fun showDialogFragment(fragment: Fragment, id: Int, single: Boolean, args: Bundle?) =
        NavigationUtils.navigateTo(fragment, id, args)
}
