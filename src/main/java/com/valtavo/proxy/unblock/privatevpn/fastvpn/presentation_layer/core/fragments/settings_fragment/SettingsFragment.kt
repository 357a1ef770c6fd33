/*
 * Settings screen that shows the app version, underlined policy and terms links, and a premium
 * card for users without premium. It maps each button to a numbered click action. Premium state
 * comes from two places: a stored preference flag checked in setupViews, and the activity-scoped
 * billing view model's purchaseLiveData. The latter is observed for the view's lifetime and passed
 * as a boolean to SettingsResultAction. syncSettings marks isPremium, shows a loading animation
 * and asks the billing model to refresh, and the result returns through that same observer. The
 * status bar colour is set on attach and reset on pause.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.settings_fragment

import app.account.ui.ViewModelAccessor
import analytics.AnalyticsHolder
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import app.ui.ViewModel as BaseViewModel
import bindings.BindingFactory
import extensions.ViewExtensions as ClickExtensions
import androidx.core.content.ContextCompat
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import app.billing.BillingViewModel
import common.BindingClickAction
import databinding.SettingsFragmentBinding
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import prefs.AppPreferences
import app.ui.tasks.ViewTaskRunnable
import settings.BaseSettingsFragment
import app.settings.SettingsClickAction as SettingsClickListener
import activitysupport.ObserverAdapter as SettingsObserver
import app.settings.SettingsResultAction as SettingsObserverCallback
import settings.SettingsScreenConfig
import settings.SettingsViewModel

class SettingsFragment :
    BaseSettingsFragment<SettingsFragmentBinding, Any, SettingsViewModel>() {

    /**
     * viewModels scopes the settings model to this fragment, so it lives and dies with the
     * fragment rather than the activity.
     */
    private val settingsViewModel: SettingsViewModel by viewModels()

    /**
     * The billing view model is scoped to the activity, separate from the settings view model's
     * owner.
     */
    private val accountViewModel: BillingViewModel by activityViewModels()

    override fun getLayoutBinding(): BindingFactory = SettingsScreenConfig.INSTANCE
    override fun getViewModel(): BaseViewModel = settingsViewModel

    @JvmField
    var isPremium = false

    override fun observeAccountState() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so this
        // observer never fires against a dead view.
        accountViewModel.purchaseLiveData.observe(
            viewLifecycleOwner,
            SettingsObserver { SettingsObserverCallback(this, 4)(it == true) }
        )
    }

    override fun setupViews() {

        with(binding!!) {

            // App Version
            try {
                // Flags of 0 request only the basic package record, which is enough to read
                // versionName.
                tvVersion.text = getString(
                    R.string.app_version_s,
                    requireContext().packageManager.getPackageInfo(
                        requireContext().packageName,
                        0
                    ).versionName
                )
            } catch (_: Exception) {
                // If the lookup throws, the label shows a fixed version string instead of failing.
                tvVersion.text = getString(R.string.app_version_s, "2.2.8")
            }

            // -------------------------
            // Underline texts
            // -------------------------
            val privacyText = getString(R.string.privacy_policy)
            // Wrapping the title in u tags renders it underlined, and the legacy HTML mode parses
            // it into a styled span.
            btnPrivacy.text = Html.fromHtml("<u>$privacyText</u>", Html.FROM_HTML_MODE_LEGACY)

            val termsText = getString(R.string.terms_and_conditions)
            btnTerms.text = Html.fromHtml("<u>$termsText</u>", Html.FROM_HTML_MODE_LEGACY)

            val premiumUser = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)
            // The card shows only when both sources say the user is not premium. Either the stored
            // flag or hasPremiumAccess being true hides it.
            if (!premiumUser!! && !hasPremiumAccess) {
                ViewUtils.show(cardPremium)
            } else {
                ViewUtils.hide(cardPremium)
            }
        }
    }

    override fun setupClickListeners() {
        with(binding!!) {

            // Each number selects the action SettingsClickListener runs for that view, and the
            // numbers do not follow view order.
            ClickExtensions.onClick(imgClose, SettingsClickListener(this@SettingsFragment, 0))

            ClickExtensions.onClick(cardPremium, SettingsClickListener(this@SettingsFragment, 15))

            ClickExtensions.onClick(btnLanguage, SettingsClickListener(this@SettingsFragment, 16))

            ClickExtensions.onClick(manageSubscriptions, SettingsClickListener(this@SettingsFragment, 17))

            ClickExtensions.onClick(btnInternetSpeed, SettingsClickListener(this@SettingsFragment, 1))

            ClickExtensions.onClick(btnCurrentLocation, SettingsClickListener(this@SettingsFragment, 2))

            ClickExtensions.onClick(btnSplitTunneling, SettingsClickListener(this@SettingsFragment, 3))

            // Inside with(binding!!), this is the binding and not the fragment, so
            // BindingClickAction receives the binding.
            ClickExtensions.onClick(btnShare, BindingClickAction(this, 20))

            ClickExtensions.onClick(btnPrivacy, SettingsClickListener(this@SettingsFragment, 4))

            ClickExtensions.onClick(btnTerms, SettingsClickListener(this@SettingsFragment, 5))

            ClickExtensions.onClick(btnReportUs, SettingsClickListener(this@SettingsFragment, 6))

            ClickExtensions.onClick(btnRateUs, SettingsClickListener(this@SettingsFragment, 10))

            ClickExtensions.onClick(btnSignIn, SettingsClickListener(this@SettingsFragment, 11))

            ClickExtensions.onClick(btnMyAccount, SettingsClickListener(this@SettingsFragment, 12))

            ClickExtensions.onClick(imgSubClose, SettingsClickListener(this@SettingsFragment, 13))

            ClickExtensions.onClick(btnRestorePurchase, SettingsClickListener(this@SettingsFragment, 14))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            val bund = Bundle()
            bund.putString("more_screen", "more_screen")
            // An analytics failure is swallowed so that it cannot break view creation.
            AnalyticsHolder.myFirebaseAnalytics.logEvent("more_screen",bund)
        } catch (e: Exception) {
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set status bar color for this fragment
        activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.black_to_white)
    }

    override fun onResume() {
        super.onResume()
        // Posting to the decor view defers the task until after onResume returns.
        activity?.window?.decorView?.post(ViewTaskRunnable(this, 8))
    }

    override fun onPause() {
        super.onPause()
        // Reset status bar color when fragment is paused
        activity?.let { activity ->
            activity.window?.statusBarColor = ContextCompat.getColor(activity, R.color.toolbar_color)
        }
    }

    // Lets helper classes invoke the base implementation of closeScreen
    private fun superCloseScreen() {
        // Kotlin allows a super call only from inside the class, so this wrapper is the way for
        // other code to reach the base closeScreen.
        super.closeScreen()
    }

    companion object {
        @JvmStatic
        fun callSuperCloseScreen(fragment: SettingsFragment) {
            // @JvmStatic makes this callable from Java as a static method on SettingsFragment.
            fragment.superCloseScreen()
        }

        /** Restore purchases: the result reaches SettingsResultAction(4) through purchaseLiveData. */
        @JvmStatic
        fun syncSettings(fragment: SettingsFragment) {
            // The flag is set and the spinner shown before refresh is requested, so both are
            // already in place when purchaseLiveData delivers the result.
            fragment.isPremium = true
            // binding?.let skips the spinner when the view is gone, but the refresh still runs.
            fragment.binding?.let { ViewUtils.show(it.loadingAnim) }
            fragment.accountViewModel.refresh()
        }
    }
}
