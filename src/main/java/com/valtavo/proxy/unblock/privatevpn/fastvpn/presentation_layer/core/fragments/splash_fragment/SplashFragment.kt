/*
 * Runs the app's splash screen. On view creation it adds the package name to a stored string set.
 * It then starts a countdown when the "isPremiumSplash" argument is true, and otherwise runs the
 * standard flow. That flow shows a privacy panel with terms and privacy links until the stored
 * "is_privacy_policy_shown" flag is set, and after that hands off to checkGdprAndNavigate and the
 * consent and ad setup in startAdFlow. The companion methods take the countdown's remaining time;
 * once 8000 ms or less remain and an ad is ready or loading, they stop the timer and post a
 * runnable that continues with that ad. Shared state sits in countDownTimer, isNavigationDone and
 * the global AdConfig and SplashInterstitialState objects, which onDestroy resets.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment

import app.ads.ConsentManager
import app.ads.InterstitialAds as RegionalInterstitialState
import app.ads.SplashInterstitialState
import analytics.AnalyticsHolder
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebViewCompat
import app.billing.BillingViewModel
import callbacks.ActivityRunnable
import app.dialogs.MultiActionConsumer as ConsentResultCallback
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.valtavo.proxy.unblock.privatevpn.fastvpn.ApplicationClass
import app.config.AdConfig
import app.connect.ConnectViewModel
import app.callbacks.SwitchingCallback as ConsentUpdateListener
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.databinding.FragmentSplashBinding as SplashBinding
import device.ScreenConfig
import dialogs.DialogUtils
import extensions.applyGradient
import extensions.click
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import splash.ConsentInitCoroutine
import kotlinx.coroutines.launch
import listeners.ConsentFailureListener
import navactions.NavigationAction as NavigateAction
import prefs.AppPreferences
import app.serverlist.AdLoadRunnable
import app.ui.BaseFragment
import splash.SplashStepAction as ClickAction
import splash.LinkSpan
import splash.IntegrityRequestCoroutine
import splash.SplashBannerAction as ShowLoadedAdRunnable
import splash.SplashCountDownTimer
import splash.SplashViewModel
import splash.SplashBooleanAction as StateCallback
import app.crash.CleanupRunnable

class SplashFragment : BaseFragment<SplashBinding, Any, SplashViewModel>() {
    /**
     * Scoped to the host activity, so other fragments of that activity see this same instance;
     * getViewModel hands it to BaseFragment.
     */
    private val splashViewModel: SplashViewModel by activityViewModels()

    override fun getViewModel(): SplashViewModel {
        return splashViewModel
    }

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> SplashBinding {
        return SplashBinding::inflate
    }

    val staticTag = "SplashFragment"
    /**
     * Assigned only in startPremiumTimer and only cancelled afterwards, never set back to null, so
     * onResumed and checkGdprAndNavigate treat a non-null value as "a countdown has already been
     * started".
     */
    var countDownTimer: CountDownTimer? = null
    var isSplashDone = false
    /**
     * Read by navigateNext to skip a second navigation; this class never sets it.
     */
    var isNavigationDone = false
    private val configViewModel: BillingViewModel by activityViewModels()
    val privacyViewModel: ConnectViewModel by activityViewModels()

    override fun onBindingInflated() {
        // The !! requires AppPreferences.prefs to be initialised before the view is inflated; a
        // null prefs throws here.
        if (!AppPreferences.prefs?.getBoolean("is_privacy_policy_shown", false)!!) {
            activity?.let { it.window.decorView.post(ActivityRunnable(it, 1)) }
        }
    }

    override fun onViewReady() {
        try {
            // Any exception from registering the billing observer is swallowed, so the splash
            // keeps running without billing updates.
            configViewModel.billingState.observe(this, StateCallback(this, 0))
        } catch (e: Exception) {
        }
    }

    override fun onInit() {
        // Analytics failures are swallowed so that logging can never stop the splash.
        try {
            val params = Bundle()
            params.putString("splash_screen", "splash_screen")
            AnalyticsHolder.myFirebaseAnalytics.logEvent("splash_screen", params)
        } catch (e: Exception) {
        }
        configViewModel.refresh()
        // The WebView package can be null when none is installed, hence the safe calls in the log
        // line.
        val webViewPackage = WebViewCompat.getCurrentWebViewPackage(requireContext())
        Log.d("WebView", "Package: ${webViewPackage?.packageName} version: ${webViewPackage?.versionName}")
    }

    override fun onResumed() {
        // Premium users navigate at once with true. Otherwise navigation with false happens only
        // if the policy was accepted, a countdown exists and no ad is on screen. For example,
        // pausing mid-countdown cancels the timer in onPause, and resuming then navigates instead
        // of restarting the countdown.
        if (AppPreferences.prefs?.getBoolean("premium_user", false)!!) {
            ViewUtils.runWhenAttached(this, NavigateAction(1, this, true))
        } else if (AppPreferences.prefs?.getBoolean(
                "is_privacy_policy_shown",
                false
            )!! && countDownTimer != null
        ) {
            if (!AdConfig.isAdShowing) {
                ViewUtils.runWhenAttached(this, NavigateAction(1, this, false))
            }
        }
        requireActivity().intent?.let {
            if (Intent.ACTION_MAIN == it.action && it.categories?.contains(Intent.CATEGORY_LAUNCHER) == true) {
            }
        }
    }

    override fun observeState() {
        binding!!.apply {
            // Both buttons go through ClickAction with this fragment and distinct step numbers.
            agreeButton.click(ClickAction(this@SplashFragment, 9))
            cross.click(ClickAction(this@SplashFragment, 10))
        }
    }

    fun stopTimer() {
        // Only cancels; the reference is kept, so later checks still see that a countdown was
        // started.
        countDownTimer?.cancel()
    }

    /** Cancelled with the timer when the countdown leaves for the premium screen. */
    var splashJob: Job? = null
    var mIsSplashDone: Boolean
        get() = isSplashDone
        set(value) { isSplashDone = value }
    val logTag: String get() = staticTag
    val screenTag: String get() = staticTag

    /**
     * Exposes the private activity-scoped view model to helper classes under the JVM name
     * splashViewModelForHelpers.
     */
    @JvmName("splashViewModelForHelpers")
    fun getSplashViewModel(): SplashViewModel = splashViewModel

    fun cancelTimer() = stopTimer()

    /** Retry of the no-network dialog: the standard flow runs again. */
    fun continueSplashFlow() = startStandardFlow()

    /**
     * After the privacy acceptance: the consent and ad flow, once. A splash whose countdown has
     * already run (an ad was shown and closed) only navigates on.
     */
    fun checkGdprAndNavigate() {
        if (countDownTimer != null) navigateNext() else startAdFlow()
    }

    /** The countdown ended without an ad being shown: the splash navigates on. */
    fun requestConsentForm() = navigateNext()

    fun onInterstitialAdClosedStartTimer() {
        // The old countdown is cancelled first so that it does not tick alongside the new one.
        // startPremiumTimer then replaces countDownTimer, so a later checkGdprAndNavigate only
        // navigates.
        stopTimer()
        startPremiumTimer()
    }

    fun showLoadedAd(activity: FragmentActivity, timeLeft: Long) = showLoadedAd(this, activity, timeLeft)

    override fun onDestroy() {
        // Clears the global ad flags and drops the consent and ad callbacks, which hold this
        // fragment, so that a later splash does not see this one's state.
        super.onDestroy()
        stopTimer()
        AdConfig.isAdShowing = false
        AdConfig.isSplashActive = false
        AdConfig.consentCallback = null
        SplashInterstitialState.adCallback = null
        SplashInterstitialState.isAdRequested = false
        SplashInterstitialState.isInterstitialAdLoading = false
        SplashInterstitialState.interstitialAd = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Posted to the main looper, so the cleanup runs after onDestroyView has returned.
        Handler(Looper.getMainLooper()).post(CleanupRunnable(12))
    }

    override fun onPause() {
        super.onPause()
        stopTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            val packageName = it.packageName
            // The !! throws if disabledApps() returns null. The package is only added when
            // missing, and the set is written back under "disabled_app" as a new copy made by
            // toMutableSet.
            if (!AppPreferences.disabledApps()?.contains(packageName)!!) {
                val disabledApps = AppPreferences.disabledApps()
                disabledApps?.add(packageName)
                val appSet = disabledApps?.toMutableSet()!!
                AppPreferences.prefs?.edit { putStringSet("disabled_app", appSet) }
            }
        }
        // A premium splash goes straight to the countdown; every other launch goes through the
        // network and privacy checks.
        if (arguments?.getBoolean("isPremiumSplash") == true) {
            startPremiumTimer()
        } else {
            startStandardFlow()
        }
        binding!!.apply {
            tvAppName.applyGradient(ContextCompat.getColor(requireContext(), R.color.splash_gradient_start), ContextCompat.getColor(requireContext(), R.color.splash_gradient_end))
        }
        // Both global flags are set after the chosen flow has started. onDestroy clears
        // isSplashActive but not isSplashStarted.
        AdConfig.isSplashActive = true
        AdConfig.isSplashStarted = true
        IntegrityRequestCoroutine(this).run()
    }

    companion object {
        // Stops the timer and continues with the ready ad while at most 8 seconds have passed.
        fun navigateToAd(timeLeft: Long, view: SplashFragment) {
            // Stores the current time under "IS_SPLASH_PREMIUM" only while the stored value is
            // still 0, so the first call's timestamp is kept.
            if ((AppPreferences.prefs?.getLong("IS_SPLASH_PREMIUM", 0L) ?: 0L) == 0L) {
                val currentTime = System.currentTimeMillis()
                AppPreferences.putLong("IS_SPLASH_PREMIUM", currentTime)
            }
            val appContext = view.activity?.applicationContext as? ApplicationClass
            if (AppPreferences.prefs?.getBoolean("isRussian", false) == true) {
                // && binds tighter than ||, so this reads as (ad ready and 8000 ms or less left)
                // or (ad loading and 8000 ms or less left). For example, timeLeft 9000 does
                // nothing, while 8000 stops the timer and posts step 1. This branch always
                // returns, so the app-open path below is skipped.
                if (RegionalInterstitialState.interstitialAd != null && timeLeft <= 8000L || RegionalInterstitialState.isInterstitialAdLoading && timeLeft <= 8000L) {
                    view.stopTimer()
                    view.view?.post(ClickAction(view, 1))
                }
                return
            }
            val appOpenAd = appContext?.activityTracker?.appOpenAd
            // Both conditions go through appContext, so appContext cannot be null inside this
            // branch and the elvis return only satisfies the type. A failed app-open load also
            // continues, just as a loaded ad does.
            if ((appOpenAd != null && timeLeft <= 8000L || appContext?.activityTracker?.loadFailed == true && timeLeft <= 8000L)) {
                view.stopTimer()
                view.view?.post(AdLoadRunnable(view, appContext ?: return, 2))
            }
        }

        fun showLoadedAd(view: SplashFragment, activity: FragmentActivity, timeLeft: Long) {
            if (AppPreferences.prefs?.getBoolean("isRussian", false) == true) {
                // Same 8000 ms rule as navigateToAd, but it reads the regional interstitial state
                // and posts variant 1. The default path below reads SplashInterstitialState and
                // posts variant 0.
                if (timeLeft <= 8000L && (RegionalInterstitialState.interstitialAd != null || RegionalInterstitialState.isInterstitialAdLoading)) {
                    view.stopTimer()
                    view.view?.post(ShowLoadedAdRunnable(1, activity, view))
                }
                return
            }
            if (timeLeft <= 8000L && (SplashInterstitialState.interstitialAd != null || SplashInterstitialState.isInterstitialAdLoading)) {
                view.stopTimer()
                view.view?.post(ShowLoadedAdRunnable(0, activity, view))
            }
        }
    }

    fun showLoading() {
        // Swaps the privacy panel and close button for the progress bar; startPremiumTimer and the
        // accepted-policy path both use it.
        binding!!.apply {
            ViewUtils.hide(containerPrivacy)
            ViewUtils.hide(cross)
            ViewUtils.show(progressBar)
        }
    }

    fun navigateNext() {
        if (isNavigationDone) {
            return
        }
        // Runs only while the fragment is attached, through ViewUtils.runWhenAttached.
        ViewUtils.runWhenAttached(this, ClickAction(this, 11))
    }

    fun startAdFlow() {
        // The sync runs for every user. The premium check that follows decides between consent and
        // ad setup and direct navigation with true.
        privacyViewModel.repository.sync()
        if (!AppPreferences.prefs?.getBoolean("premium_user", false)!!) {
            // With no activity, a non-premium user gets neither consent handling nor navigation
            // from this call.
            activity?.let {
                privacyViewModel.loadInitialData()
                privacyViewModel.loadRemoteData()
                if (!AppPreferences.prefs?.getBoolean("is_consent_shown", false)!!) {
                    // The callback is installed before any branch below, so each branch can report
                    // its consent result through it.
                    AdConfig.consentCallback = ConsentResultCallback(8, it, this)
                    if (!ViewUtils.isNetworkAvailable(it)) {
                        ConsentManager.isRequesting = false
                        // Without network, consent is reported as false at once and isRequesting
                        // is cleared, so a later call can ask again.
                        AdConfig.consentCallback?.invoke(false)
                    } else if (!ConsentManager.isRequesting) {
                        // Ask for the consent status once; reuse it when ads may already be requested.
                        ConsentManager.isRequesting = true
                        val params = ConsentRequestParameters.Builder().build()
                        val consentInformation = UserMessagingPlatform.getConsentInformation(it)
                        ConsentManager.consentInformation = consentInformation
                        // When UMP already allows ad requests, ads are initialised and true is
                        // reported without a form. Otherwise isRequesting stays true while the
                        // update is pending, so repeated calls during it do nothing.
                        if (consentInformation != null && consentInformation.canRequestAds()) {
                            ConsentManager.isRequesting = false
                            ConsentManager.initAds(it.applicationContext)
                            AdConfig.consentCallback?.invoke(true)
                        } else {
                            ConsentManager.consentInformation?.requestConsentInfoUpdate(
                                it,
                                params,
                                ConsentUpdateListener(it, 7),
                                ConsentFailureListener(27)
                            )
                        }
                    }
                } else {
                    // Consent was already shown, so ConsentInitCoroutine runs on the IO dispatcher
                    // with this fragment and the activity.
                    it.lifecycleScope.launch(Dispatchers.IO) {
                        ConsentInitCoroutine(this@SplashFragment, it).run()
                    }
                }
            }
            return
        }
        ViewUtils.runWhenAttached(this, NavigateAction(1, this, AppPreferences.prefs?.getBoolean("premium_user", false)!!))
    }

    fun startPremiumTimer() {
        showLoading()
        activity?.let {
            // Without network, on a phone in portrait, a dialog with two ClickAction steps
            // replaces the countdown; tablets and landscape screens start the countdown anyway.
            if (!ViewUtils.isNetworkAvailable(it) && !ScreenConfig.isTablet() && !ScreenConfig.isLandscape()) {
                DialogUtils.showDialog(it, ClickAction(this, 7), ClickAction(this, 8))
                return
            }
            // Defaults to 1200 ms when there are no arguments or no "timer" key.
            val duration = arguments?.getLong("timer", 1200L) ?: 1200L
            countDownTimer = SplashCountDownTimer(duration, this@SplashFragment).start()
        }
    }

    fun startStandardFlow() {
        activity?.let {
            if (!ViewUtils.isNetworkAvailable(it) && !ScreenConfig.isTablet() && !ScreenConfig.isLandscape()) {
                DialogUtils.showDialog(it, ClickAction(this, 2), ClickAction(this, 5))
                return
            }
            if (AppPreferences.prefs?.getBoolean("is_privacy_policy_shown", false)!!) {
                showLoading()
            } else {
                binding!!.apply {
                    val termsText = getString(R.string.terms_of_service)
                    val privacyText = getString(R.string.privacy_policy_link)
                    // Both link texts are formatted into the consent string, and the spans are
                    // then placed where those texts appear in the HTML-rendered result.
                    val spanned = Html.fromHtml(getString(R.string.splash_consent_text, termsText, privacyText))
                    val spannable = SpannableString(spanned)
                    val termsSpan = LinkSpan(this@SplashFragment, txtPrivacyPolicy, 1)
                    val privacySpan = LinkSpan(this@SplashFragment, txtPrivacyPolicy, 0)
                    // Both link texts must appear word for word in the rendered text, because an
                    // indexOf of -1 would give setSpan an invalid range. The privacy search starts
                    // at termsEnd, so it cannot match inside the terms link.
                    val termsStart = spanned.indexOf(termsText)
                    val termsEnd = termsStart + termsText.length
                    val privacyStart = spanned.indexOf(privacyText, termsEnd)
                    val privacyEnd = privacyStart + privacyText.length
                    spannable.setSpan(termsSpan, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    txtPrivacyPolicy.text = spannable
                    // LinkMovementMethod is what passes taps on the text to the spans set above.
                    txtPrivacyPolicy.movementMethod = LinkMovementMethod.getInstance()
                    ViewUtils.show(containerPrivacy)
                    ViewUtils.hide(cross)
                    ViewUtils.hide(progressBar)
                }
            }
            // Only an already accepted policy continues straight on; otherwise the flow stops here
            // with the privacy panel shown.
            if (AppPreferences.prefs?.getBoolean("is_privacy_policy_shown", false)!!) checkGdprAndNavigate()
        }
    }
}
