/*
 * Shows the report screen after a connection and sends the user on to an interstitial ad, a
 * reconnect or a rating prompt. onViewCreated starts three coroutines: one in the view model's
 * scope loads the details, and two in the fragment's scope collect UI states into renderState and
 * collect ad events. The button actions and ad callbacks call back into the public methods and the
 * companion helpers here. showReportFromInsideApp comes from the arguments and picks both the
 * title and which ad callback is used.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connection_report_fragment

import app.ads.InterstitialAdManager
import app.ads.InterstitialHelper
import ads.YandexInterstitialHolder
import analytics.AnalyticsHolder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ui.ViewModel as BaseViewModel
import app.prefs.AdLoadListener as InterstitialLoadListener
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import androidx.core.content.ContextCompat
import app.config.AdConfig
import app.connect.ConnectViewModel
import databinding.AlertDialogDynamicRatingBinding
import app.binding.ConnectionReportBinding
import dialogs.DialogUtils
import extensions.setOnClick
import kotlinx.coroutines.launch
import app.billing.RatingChangeListener
import navigation.NavigationUtils
import prefs.AppPreferences
import app.ui.report.ConnectionReportViewModel
import report.ReportAdCallback
import report.ReportAdCollector
import app.ui.report.ReportBaseFragment
import report.ReportCityState
import app.ui.report.RatingPromptAction as ReportClickAction
import report.ReportDetailsLoader
import report.ReportFlagState
import report.ReportIpState
import app.ui.report.ReportTextState
import report.ReportUiCollector
import app.ui.report.ReportUiState
import app.crash.CleanupRunnable

class ConnectionReportFragment :
    ReportBaseFragment<ConnectionReportBinding, ReportUiState, ConnectionReportViewModel>() {

    /**
     * Fragment-scoped. getViewModel hands the same instance to the base class.
     */
    private val reportViewModel: ConnectionReportViewModel by viewModels()

    /**
     * Activity-scoped, so requestReconnect reaches the instance shared with other fragments of
     * this activity that use activityViewModels.
     */
    private val sharedViewModel: ConnectViewModel by activityViewModels()

    /**
     * Stays false until onViewCreated reads it from the arguments. showReportAd and the title read
     * it after that.
     */
    var showReportFromInsideApp: Boolean = false

    override fun getScreenSettings(): (LayoutInflater, ViewGroup?, Boolean) -> ConnectionReportBinding =
        ConnectionReportBinding::inflate

    override fun getViewModel(): BaseViewModel = reportViewModel

    override fun renderState(uiState: ReportUiState) {
        // A null IP shows "Unknown IP", and a null city or text clears its view. A null flag URL
        // leaves the previous flag in place.
        when (uiState) {
            is ReportIpState -> binding!!.ipText.text =
                uiState.ip ?: "Unknown IP"

            is ReportCityState -> binding!!.cityText.text =
                uiState.city ?: ""

            is ReportTextState -> binding!!.textView.text =
                uiState.text ?: ""

            is ReportFlagState -> uiState.url?.let { url ->
                ViewUtils.loadFlag(url, binding!!.serverFlag)
            }
        }
    }

    override fun setupClickListeners() {
        binding!!.apply {
            // Both buttons get the same action class and differ only in its code argument (0 or
            // 1).
            connectAgain.setOnClick(ReportClickAction(this@ConnectionReportFragment, 0))
            back.setOnClick(ReportClickAction(this@ConnectionReportFragment, 1))
        }
    }

    override fun showReportAd() {
        // Returns when the fragment is detached or its view is gone, because requireActivity would
        // throw if the fragment were detached.
        if (!isAdded || binding == null) return

        if (!showReportFromInsideApp) {
            // Only when the report was not opened from inside the app is showCount forced to 1
            // before showing, with callback code 0. Otherwise code 1 is used.
            InterstitialAdManager.showCount = 1
            InterstitialAdManager.showInterstitial(requireActivity(), ReportAdCallback(this, 0))
            return
        }
        InterstitialAdManager.showInterstitial(requireActivity(), ReportAdCallback(this, 1))
    }

    override fun logScreenEvent() {
        // Any exception from building or logging the event is dropped, so analytics cannot
        // interrupt the screen.
        try {
            val bundle = Bundle()
            bundle.putString("connection_report_screen", "connection_report_screen")
            AnalyticsHolder.myFirebaseAnalytics.logEvent("connection_report_screen", bundle)
        } catch (e: Exception) {
        }
    }

    // region Fragment Lifecycle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing key or null arguments both give false, which selects the default title.
        showReportFromInsideApp = arguments?.getBoolean("SHOW_REPORT_FROM_INSIDE_APP") ?: false

        binding!!.titleText.text = if (showReportFromInsideApp) {
            getString(R.string.report_title_inside_app)
        } else {
            getString(R.string.report_title)
        }

        val viewModel = reportViewModel
        // The details load runs in the view model's scope, which outlives this view. The two
        // collectors run in the fragment's lifecycleScope.
        viewModel.viewModelScope.launch(block = ReportDetailsLoader(viewModel, null))
        lifecycleScope.launch(block = ReportUiCollector(this, null))
        lifecycleScope.launch(block = ReportAdCollector(this, null))
    }

    override fun onPause() {
        super.onPause()
        activity?.let {
            it.window.statusBarColor = ContextCompat.getColor(it, R.color.report_status_bar_default)
        }
    }

    override fun onResume() {
        super.onResume()

        activity?.let {
            it.window.statusBarColor = ContextCompat.getColor(it, R.color.report_bars)
            val window = it.window
            val drawable = ContextCompat.getDrawable(it, R.drawable.report_background)
            // Without this flag the window ignores the status and navigation bar colours set
            // below.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(it, android.R.color.transparent)
            window.navigationBarColor = ContextCompat.getColor(it, R.color.report_bars)
            window.setBackgroundDrawable(drawable)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Posting runs the cleanup on a later main-thread pass, after super.onDestroyView has
        // returned.
        Handler(Looper.getMainLooper()).post(CleanupRunnable(6))
    }

    // endregion

    fun showInterstitialAd() {
        activity?.let {
            // With no network, nothing is loaded or navigated, and a no-internet dialog is shown
            // with action code 2.
            if (ViewUtils.isNetworkAvailable(it)) {
                // Russian users get a Yandex interstitial, everyone else the regular one
                if (AppPreferences.sharedPrefs?.getBoolean("isRussian", false) == true) {
                    val adUnitId = it.getString(R.string.yandex_interstitial_unit)
                    if (YandexInterstitialHolder.isShowing) {
                        YandexInterstitialHolder.isShowing = false
                    }
                    // Each call makes a new loader and stores it in the shared holder, replacing
                    // any earlier one.
                    val loader = InterstitialAdLoader(it)
                    loader.setAdLoadListener(InterstitialLoadListener(19))
                    YandexInterstitialHolder.loader = loader
                    val configuration = AdRequestConfiguration.Builder(adUnitId).build()
                    YandexInterstitialHolder.loader?.loadAd(configuration)
                } else {
                    InterstitialHelper.loadInterstitial(it, AdConfig.reportInterstitial)
                }

                // The reconnect request and the navigation happen straight after the load starts,
                // without waiting for it to finish.
                sharedViewModel.requestReconnect()

                NavigationUtils.navigateSafely(this, R.id.connectFragment, R.id.connectFragment, null)
            } else {
                DialogUtils.showNoInternetDialog(it, ReportClickAction(this, 2))
            }
        }
    }

    fun showRatingDialog() {
        val newCurrentTime = System.currentTimeMillis()
        // The shown time is saved before the dialog is built. The !! throws if the preferences
        // were never set up.
        val editor = AppPreferences.sharedPrefs!!.edit()
        editor.putLong("RATING_DIALOG_SHOWN_TIME", newCurrentTime)
        editor.apply()
        val dialogBinding =
            AlertDialogDynamicRatingBinding.inflate(layoutInflater, null, false)

        binding!!.apply {
            // The rating layout replaces everything inside container rather than opening a
            // separate dialog window.
            container.removeAllViews()
            container.addView(dialogBinding.root)
        }
        ViewUtils.hide(dialogBinding.close)
        dialogBinding.rbLevel.setOnRatingChangeListener(RatingChangeListener(13, this, dialogBinding))
    }

    /**
     * Kotlin cannot make a super call from the companion object, so this method gives closeReport
     * access to the base class's showReportAd.
     */
    private fun callSuperShowReportAd() {
        super.showReportAd()
    }

    /** Stops and hides the ad placeholders (no native ad is shown). */
    fun hideLoadingViews() = hideAdViews(this)

    companion object {

        @JvmStatic
        fun closeReport(fragment: ConnectionReportFragment) {
            // Does nothing once the fragment is detached or its view is destroyed.
            if (fragment.isAdded && fragment.binding != null) {
                fragment.callSuperShowReportAd()
            }
        }

        @JvmStatic
        fun hideAdViews(fragment: ConnectionReportFragment) {
            // Stops the shimmer before hiding it and the ad frame. This is a no-op while the
            // fragment is detached or has no view.
            if (fragment.isAdded) {
                val reportBinding = fragment.binding
                if (reportBinding != null) {
                    val shimmer = reportBinding.shimmerContainerSetting
                    shimmer.stopShimmer()
                    ViewUtils.hide(shimmer)
                    ViewUtils.hide(reportBinding.adFrame)
                }
            }
        }

        /** The base form of showReportAd (leave the report), for the ad callbacks. */
        @JvmStatic
        fun invokeSuperRequest(fragment: ConnectionReportFragment) = closeReport(fragment)

        @JvmStatic
        fun hideLoadingViews(fragment: ConnectionReportFragment) = hideAdViews(fragment)
    }
}
