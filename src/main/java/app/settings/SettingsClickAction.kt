/*
 * One Function0 class carries every click handler of the settings screen, and the id given at
 * construction picks the behavior when invoke runs. Ad-gated ids show an interstitial first:
 * InterstitialAds is used when the "isRussian" preference is true, and InterstitialAdManager
 * otherwise. Each is given a SettingsResultAction whose id carries the flow on afterwards. Other
 * ids open links, navigate, start a settings sync in the fragment's lifecycleScope, or show
 * dialogs. Those dialogs call back into this class with other ids: 8 and 9 from the rating dialog,
 * 7 from the retry dialog.
 */
package app.settings

import android.content.ContextWrapper
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.ads.InterstitialAdManager
import app.ads.InterstitialAds
import dialogs.DialogUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.settings_fragment.SettingsFragment
import kotlinx.coroutines.launch
import navigation.NavigationUtils
import prefs.AppPreferences

/**
 * fragment is used for navigation, its activity and context, and its binding. id selects the
 * branch in invoke.
 */
class SettingsClickAction(
    private val fragment: SettingsFragment,
    private val id: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (id) {
            // Id 0 closes the screen through SettingsFragment.
            0 -> SettingsFragment.callSuperCloseScreen(fragment)
            // The ad-gated ids pair with result ids as follows: 1 leads to 7 or 8 (download
            // screen), 2 to 5 or 6 (VPN screen), 3 to 0 or 1 (settings screen), and 16 to 2 or 3
            // (language screen). The first result id is used under "isRussian", the second
            // otherwise.
            1 -> {
                // A null prefs makes the comparison false, so the InterstitialAdManager path is
                // taken.
                if (AppPreferences.prefs?.getBoolean("isRussian", false) == true) {
                    InterstitialAds.showInterstitial(
                        fragment.requireActivity(),
                        SettingsResultAction(fragment, 7),
                    )
                } else {
                    InterstitialAdManager.showInterstitial(
                        fragment.requireActivity(),
                        SettingsResultAction(fragment, 8),
                    )
                }
            }
            2 -> {
                if (AppPreferences.prefs?.getBoolean("isRussian", false) == true) {
                    InterstitialAds.showInterstitial(
                        fragment.requireActivity(),
                        SettingsResultAction(fragment, 5),
                    )
                } else {
                    InterstitialAdManager.showInterstitial(
                        fragment.requireActivity(),
                        SettingsResultAction(fragment, 6),
                    )
                }
            }
            3 -> {
                if (AppPreferences.prefs?.getBoolean("isRussian", false) == true) {
                    InterstitialAds.showInterstitial(
                        fragment.requireActivity(),
                        SettingsResultAction(fragment, 0),
                    )
                } else {
                    InterstitialAdManager.showInterstitial(
                        fragment.requireActivity(),
                        SettingsResultAction(fragment, 1),
                    )
                }
            }
            4 -> {
                val context = fragment.context
                if (context != null) {
                    // The cast throws ClassCastException when the fragment's context is not a
                    // ContextWrapper.
                    ViewUtils.openLink(context as ContextWrapper, "https://provider.example/privacypolicy")
                }
            }
            5 -> {
                val context = fragment.context
                if (context != null) {
                    ViewUtils.openLink(context as ContextWrapper, "https://provider.example/terms-and-conditions")
                }
            }
            6 -> {
                NavigationUtils.navigate(fragment, R.id.navigation_contact, null)
            }
            7 -> {
                // Because the sync runs in lifecycleScope, it is cancelled when the fragment's
                // lifecycle is destroyed.
                fragment.lifecycleScope.launch {
                    SettingsFragment.syncSettings(fragment)
                }
            }
            8 -> {
                val activity = fragment.activity
                if (activity != null) {
                    // Finishes this activity and every activity below it in the same task. Id 8 is
                    // also one of the rating dialog's callbacks.
                    activity.finishAffinity()
                }
            }
            9 -> {
                // Id 9 navigates to the same contact destination as id 6 and serves as the rating
                // dialog's other callback.
                NavigationUtils.navigate(fragment, R.id.navigation_contact, null)
            }
            10 -> {
                val activity = fragment.activity
                if (activity != null) {
                    DialogUtils.showRatingDialog(
                        activity,
                        SettingsClickAction(fragment, 8),
                        SettingsClickAction(fragment, 9),
                    )
                }
            }
            11 -> {
                val activity = fragment.activity
                if (activity != null) {
                    ViewUtils.showToast(activity, "SignIn clicked")
                }
                NavigationUtils.navigate(fragment, R.id.signInFragment, null)
            }
            12 -> {
                val activity = fragment.activity
                if (activity != null) {
                    ViewUtils.showToast(activity, "MyAccount clicked")
                }
                // The account page needs a session; without one the user signs in first.
                val isLogin = AppPreferences.prefs?.getBoolean("isLogin", false) == true
                NavigationUtils.navigate(fragment, if (isLogin) R.id.accountFragment else R.id.signInFragment, null)
            }
            13 -> {
                // The !! throws when the fragment has no binding, for example after its view is
                // gone.
                ViewUtils.hide(fragment.binding!!.loadingAnim)
            }
            14 -> {
                val activity = fragment.activity
                if (activity != null) {
                    if (ViewUtils.isNetworkAvailable(activity)) {
                        fragment.lifecycleScope.launch {
                            SettingsFragment.syncSettings(fragment)
                        }
                    } else {
                        // The retry callback is id 7, which launches the same sync without
                        // repeating the ViewUtils.isNetworkAvailable check.
                        dialogs.DialogUtils.showRetryDialogDefault(
                            activity,
                            SettingsClickAction(fragment, 7),
                        )
                    }
                }
            }
            15 -> {
                val isPremium =
                    AppPreferences.prefs?.getBoolean("premium_user", false)!!
                if (isPremium) {
                    val activity = fragment.activity
                    if (activity != null) {
                        ViewUtils.showToast(activity, fragment.getString(R.string.user_premium))
                    }
                } else {
                    val activity = fragment.activity
                    // A null activity skips the network check and falls through to navigation.
                    // Only an activity that is known to be offline gets the toast.
                    if (activity != null && !ViewUtils.isNetworkAvailable(activity)) {
                        val safeActivity = fragment.activity
                        if (safeActivity != null) {
                            ViewUtils.showToast(safeActivity, fragment.getString(R.string.check_net))
                        }
                    } else {
                        val bundle =
                            Bundle().apply {
                                // The flag travels to the premium screen in the navigation
                                // arguments.
                                putBoolean("FROM_MORE", true)
                            }
                        NavigationUtils.navigate(fragment, R.id.o_premium_fragment, bundle)
                    }
                }
            }
            16 -> {
                if (AppPreferences.prefs?.getBoolean("isRussian", false) == true) {
                    InterstitialAds.showInterstitial(
                        fragment.requireActivity(),
                        SettingsResultAction(fragment, 2),
                    )
                } else {
                    InterstitialAdManager.showInterstitial(
                        fragment.requireActivity(),
                        SettingsResultAction(fragment, 3),
                    )
                }
            }
            else -> {
                // Any id not listed above, such as 17, opens the store's subscription page.
                val context = fragment.context
                if (context != null) {
                    ViewUtils.openLink(
                        context as ContextWrapper,
                        "https://play.google.com/store/account/subscriptions?package=com.example.app",
                    )
                }
            }
        }
    }
}
