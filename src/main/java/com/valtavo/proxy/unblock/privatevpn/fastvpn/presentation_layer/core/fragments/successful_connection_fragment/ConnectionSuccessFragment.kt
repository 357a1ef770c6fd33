/*
 * Shows the connected-VPN screen: a running session timer, upload and download speeds and the
 * chosen server, all driven by ConnectScreenEvent values that observeConnectionState collects from
 * the shared view model and hands to onUiStateChanged. The "premium_user" preference, read again
 * at each lifecycle step, hides the upsell buttons, re-centres the ad slot and skips all ad
 * loading. Ads are loaded in onViewCreated and shown by the show methods, and the "isRussian"
 * preference picks the Yandex holders over the other managers. When no ad is ready, or a rewarded
 * ad fails, control falls back to postViewAction; a successful reward adds two hours. Most
 * follow-up work is deferred by posting numbered task objects onto the view or the window's decor
 * view.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.successful_connection_fragment

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.edit
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ads.AdState
import app.ads.InterstitialAdHolder
import app.ads.InterstitialAdManager
import app.ads.OtherInterstitialState
import ads.RewardInterstitialAdManager
import app.ads.YandexRewardedAdHolder
import analytics.logEvent
import app.crash.CleanupRunnable
import app.config.AdConfig
import app.connect.ConnectScreenEvent
import app.connect.ConnectViewModel
import app.connect.ConnectionTime2
import app.connect.ConnectionUiStateDisconnected
import app.connection2.ActivityViewModelLookup
import app.connect.SelectedServer
import app.connect.Stats2
import connection.BaseFragment
import app.connection2.ConnectionSuccessAction
import app.connection2.ConnectionSuccessCallback
import app.connection2.ConnectionSuccessTask
import app.connection2.ConnectionDelayAction300
import app.connection2.RatingPromptJob
import app.connection2.RewardTimeAdder
import app.binding.ConnectionSuccessBinding
import extensions.animateColor
import extensions.setLongClickListener
import extensions.setSafeClickListener
import prefs.AppPreferences
import app.ui.tasks.ViewTaskRunnable
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.showSnackbar
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.isPremiumSession
import navigation.navigateTo

class ConnectionSuccessFragment : BaseFragment<ConnectionSuccessBinding, ConnectScreenEvent, ConnectViewModel>() {
    /**
     * Despite its name, this caches the upload-speed text last written by the Stats2 branch, so an
     * unchanged value is not set again.
     */
    var lastRemainingTime: String? = null
    /**
     * Caches the download-speed text last written by the Stats2 branch, not a region name.
     */
    var lastRegionName: String? = null
    /**
     * The view model is scoped to the activity, so this screen shares the ConnectViewModel that the
     * connection controller publishes status, time and speeds into.
     */
    override val viewModel: ConnectViewModel by createViewModelLazy(
        ConnectViewModel::class,
        { ActivityViewModelLookup(this, 0)() as androidx.lifecycle.ViewModelStore },
        { ActivityViewModelLookup(this, 1)() as androidx.lifecycle.viewmodel.CreationExtras },
        { ActivityViewModelLookup(this, 2)() as androidx.lifecycle.ViewModelProvider.Factory }
    )
    /**
     * Checked before the disconnect action is scheduled; while it is true that action is skipped.
     */
    var dialogShown: Boolean = false
    /**
     * Filled from the "connection_success_ad" argument in onCreate, with false when the argument
     * or the bundle is absent, and exposed through shouldRunAds.
     */
    var connectionSuccessAd: Boolean = false

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ConnectionSuccessBinding
        get() = ConnectionSuccessBinding::inflate

    override fun initViews() {
        // The !! means AppPreferences.sharedPreferences must already be initialised, otherwise
        // this throws a NullPointerException. The same holds for every other !! read of the
        // preferences in this class.
        val isPremium = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!

        if (isPremium) {
            try {
                val binding = binding
                ViewUtils.hide(binding.remaining)
                with(ConstraintSet()) {
                    clone(binding.contentLayout)
                    clear(R.id.yandexAdContainer, ConstraintSet.START)
                    clear(R.id.yandexAdContainer, ConstraintSet.END)
                    connect(R.id.yandexAdContainer, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    connect(R.id.yandexAdContainer, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    // Once both horizontal edges are pinned to the parent, a bias of 0.5 centres
                    // the ad container in the space the hidden remaining-time view leaves behind.
                    getConstraint(R.id.yandexAdContainer).layout.horizontalBias = 0.5f
                    // The delayed transition must start before applyTo so the move to the new
                    // constraints is animated and does not jump.
                    TransitionManager.beginDelayedTransition(binding.contentLayout)
                    applyTo(binding.contentLayout)
                }
                binding.contentLayout.setConstraintSet(null)
                binding.contentLayout.requestLayout()
            } catch (e: Exception) {
            }
        }

        // Runs a colour animation from green_1 to green on the timer. The ConnectionTime2 branch
        // repeats it on every tick.
        binding.time.animateColor(
            requireContext().getColor(R.color.green_1),
            requireContext().getColor(R.color.green),
        )
    }


    override fun moveToBackground() {
        // Sends the whole task to the back instead of finishing the activity. It does nothing if
        // the fragment is detached.
        activity?.moveTaskToBack(true)
    }

    override fun logConnectionScreen() {
        logEvent("connection_success_screen")

        // Only logs the per-server event when a server name is set. For example, a premium user on
        // server "DE" logs "connection_premium_DE".
        if (AppPreferences.currentServer().name.isNotEmpty()) {
            val type = if (AppPreferences.isPremium()) "premium" else "free"
            logEvent("connection_${type}_${AppPreferences.currentServer().name}")
        }
    }

    override fun onUiStateChanged(uiState: ConnectScreenEvent) {
        when (val state = uiState) {

            is ConnectionTime2 -> {
                // Timer ticks are dropped unless the fragment is RESUMED, so views are not updated
                // while paused or in the background.
                if (lifecycle.currentState != Lifecycle.State.RESUMED) return
                binding.time.animateColor(
                    requireContext().getColor(R.color.green_1),
                    requireContext().getColor(R.color.green),
                )
                binding.time.text = state.time
            }

            is ConnectionUiStateDisconnected -> {
                // Once the VPN session has ended the screen closes and the report is flagged;
                // dialogShown keeps the action from running again once it has been set.
                if (!isPremiumSession() && !dialogShown) {
                    ViewUtils.runWhenAttached(this, ConnectionSuccessAction(this, 3))
                }
            }

            is SelectedServer -> {
                val server = state.serverModel
                // The status-layout task is posted for every SelectedServer event; only the region
                // text and flag depend on the server having a name.
                binding.statusLayout.post(ViewTaskRunnable(binding, 10))
                if (server.name.isNotEmpty()) {
                    binding.regionName.text = server.countryName
                    ViewUtils.loadFlag(server.flagUrl, binding.imgRegion)
                }
            }

            is Stats2 -> {
                // Speed updates follow the same RESUMED rule as timer ticks, and each text view is
                // rewritten only when its value has changed.
                if (lifecycle.currentState != Lifecycle.State.RESUMED) return
                if (lastRemainingTime != state.uploadSpeed) {
                    binding.uploadSpeed.text = state.uploadSpeed.also { lastRemainingTime = it }
                }
                if (lastRegionName != state.downSpeed) {
                    binding.downloadSpeed.text = state.downSpeed.also { lastRegionName = it }
                }
            }
        }
    }

    override fun setupClickListeners() {
        val binding = binding
        // Each control gets its own ConnectionSuccessAction built with a distinct code from 9 to
        // 13. All are safe clicks except imgSubscription, which responds only to a long press.
        binding.regionLayout.setSafeClickListener(ConnectionSuccessAction(this, 9))
        binding.disconnect.setSafeClickListener(ConnectionSuccessAction(this, 10))
        binding.btnHours.setSafeClickListener(ConnectionSuccessAction(this, 11))
        binding.imgSubscription.setLongClickListener(ConnectionSuccessAction(this, 12))
        binding.imgMenu.setSafeClickListener(ConnectionSuccessAction(this, 13))
    }


    fun postViewAction() {
        view?.post(ConnectionSuccessTask(this, 2))
    }

    /**
     * When "isRussian" is true, a Yandex rewarded ad loads no matter what isRewarded is. Otherwise
     * false loads a plain interstitial under the rewarded id, and true loads a reward interstitial
     * whose load result goes to callback 0.
     */
    fun loadRewardedAd(isRewarded: Boolean) {
        val isRussia=AppPreferences.sharedPreferences?.getBoolean("isRussian",false)
        if (isRussia==true) {
            YandexRewardedAdHolder.loadRewardedAd(binding.root.context, getString(R.string.yandex_rewarded))
        } else {
            if (!isRewarded) {
                InterstitialAdManager.loadInterstitial(binding.root.context, AdConfig.rewardedAdId)
                return
            }
            RewardInterstitialAdManager.loadRewardInterstitialAd(
                context = binding.root.context,
                adId = AdConfig.vpnTimeRewardAdId,
                onAdLoad = ConnectionSuccessCallback(this, 0)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connectionSuccessAd = arguments?.getBoolean("connection_success_ad") ?: false

        // A launch from a notification sends non-premium users straight on to the dashboard and
        // passes the FROM_NOTIFICATION flag along.
        if (arguments?.getBoolean("FROM_NOTIFICATION") == true
            && !AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!
        ) {
            val bundle = Bundle().apply { putBoolean("FROM_NOTIFICATION", true) }
            navigateTo(R.id.actionToVPNDashboardFragment, bundle)
        }
    }

    /**
     * True when the stored day count is 2, 5, 8 and so on. With the default of 0, (0 - 2) % 3 is
     * -2 in Kotlin, so the result is false; a count of 3 gives 1, also false.
     */
    fun shouldShowRatingPrompt(): Boolean {
        val dayCount = AppPreferences.sharedPreferences?.getLong("RATING_DAY_COUNT", 0L)!!
        val isDivisibleBy3 = ((dayCount - 2) % 3).toInt() == 0

        return isDivisibleBy3
    }


    /**
     * A success shows the boost snackbar and adds 120 * 60 * 1000 = 7,200,000 ms, which is two
     * hours, once the fragment is attached. A failure takes the same fallback as having no ad.
     */
    fun showSuccessMessage(isSuccess: Boolean) {
        if (isSuccess) {
            binding.rootSuccessful.showSnackbar(getString(R.string.speed_boost_activated))
            ViewUtils.runWhenAttached(this, RewardTimeAdder(120 * 60 * 1000L))
        } else {
            postViewAction()
        }
    }

    /**
     * The reward-interstitial manager comes first, then OtherInterstitialState, and postViewAction
     * runs only when neither has a loaded ad. Each path reports its result through its own
     * callback code, 1 or 2.
     */
    fun showRewardedOrInterstitialAd() {
        when {
            RewardInterstitialAdManager.rewardedAd != null -> {
                RewardInterstitialAdManager.show(
                    activity = requireActivity(),
                    onDismissed = {},
                    rewardedAdSuccessOrFailure = ConnectionSuccessCallback(this, 1)
                )
            }

            OtherInterstitialState.rewardedAd != null -> {
                OtherInterstitialState.show(
                    activity = requireActivity(),
                    onDismissed = {},
                    rewardedAdSuccessOrFailure = ConnectionSuccessCallback(this, 2)
                )
            }

            else -> {
                postViewAction()
            }
        }
    }


    /**
     * The Yandex counterpart of the method above, with the same fallback to postViewAction when no
     * rewarded ad is loaded.
     */
    fun showYandexRewardedAd() {
        when {
            YandexRewardedAdHolder.rewardedAd != null -> {
                YandexRewardedAdHolder.show(
                    activity = requireActivity(),
                    onReward = ConnectionSuccessCallback(this, 3)
                )
            }

            else -> {
                postViewAction()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleanup is posted to the main looper rather than run inline, so it happens on a later
        // pass after the view has been torn down.
        Handler(Looper.getMainLooper()).post(CleanupRunnable(14))
    }

    override fun onResume() {
        super.onResume()

        // Repeats the premium hiding on every resume, so the buttons are also hidden if the
        // premium flag changed while the screen was paused.
        val isPremiumUser = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!
        if (isPremiumUser) {
            ViewUtils.hide(binding.btnRandom)
            ViewUtils.hide(binding.btnHours)
        }


        // Without an activity or window, the decor-view task is never posted.
        val rootView = activity?.window?.decorView ?: return
        rootView.post(ConnectionSuccessTask(this, 0))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.post(ConnectionSuccessTask(this, 4))


        binding.btnRandom.animateColor(
            requireContext().getColor(R.color.green_1), requireContext().getColor(R.color.green)
        )

        // This runs on a background dispatcher in the fragment's own lifecycleScope. It outlives
        // the view and is cancelled only when the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.Default) {
            ConnectionDelayAction300(this@ConnectionSuccessFragment).run()
        }

        val binding = binding
        val isPremium = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!
        if (isPremium) {
            ViewUtils.hide(binding.btnRandom)
            ViewUtils.hide(binding.btnHours)
        } else {
            ViewUtils.show(binding.btnRandom)
            ViewUtils.show(binding.btnHours)
        }

        // The view model is told the views are ready only after the buttons have been shown or
        // hidden for the current premium state.
        viewModel.connectViewsAction()
        val isPremiumUser = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!
        if (!isPremiumUser) {
            val activity = activity
            // A null activity still lets ads load; otherwise loading depends on ViewUtils.isNetworkAvailable returning
            // true for the activity.
            if (activity == null || ViewUtils.isNetworkAvailable(activity)) {
                val isPremiumUser = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!
                if (!isPremiumUser) {
                    val isRussia=AppPreferences.sharedPreferences?.getBoolean("isRussian",false)
                    if (isRussia==true) {
                        InterstitialAdHolder.loadInterstitialAd(binding.root.context, getString(R.string.yandex_interstitial))
                    } else {
                        InterstitialAdManager.loadInterstitial(binding.root.context, AdConfig.disconnectInterstitialId)
                    }

                } else {
                    AdState.mode = 1
                }
                // Outside the Yandex case, loadRewardedAd(true) asks for the reward interstitial,
                // not the plain interstitial.
                loadRewardedAd(true)
                // The rating prompt job is tied to the view lifecycle, so it is cancelled when
                // this view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch {
                    RatingPromptJob(this@ConnectionSuccessFragment).execute()
                }
            }
        }

        view.post(ConnectionSuccessTask(this, 5))

        val firstSession = AppPreferences.sharedPreferences?.getInt("first_session", 0)!!
        val showGiftBox = AppPreferences.sharedPreferences?.getBoolean("show_gift_box", false) ?: false
        // The gift box is flagged only when the stored premium flag is false but
        // isPremiumSession() reports a premium session, and only from the second session onward or
        // when the flag is already set.
        if (firstSession >= 2 || showGiftBox == true) {
            val premium = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!
            if (premium == false && isPremiumSession()) {
                AppPreferences.sharedPreferences!!.edit {
                    putBoolean("show_gift_box", true)
                    apply()
                }
            }
        }
    }


    /** The rating given in the day-2 rating dialog; the dialog counts as answered. */
    var ratingShown: Boolean = false

    /** Whether this screen runs the connection-success interstitial (set by the connect screen). */
    val shouldRunAds: Boolean get() = connectionSuccessAd

    /** Result of a rewarded ad: the reward (extra time) is granted on success. */
    fun onAdResult(isSuccess: Boolean) = showSuccessMessage(isSuccess)

    /** Shows (true) or hides (false) the ad container while a native ad is awaited. */
    fun showAdLoader(show: Boolean) {
        // Guards callers that arrive after onDestroyView, when reading binding would no longer be
        // valid.
        if (viewBinding == null) return
        if (show) ViewUtils.show(binding.adContainer) else ViewUtils.hide(binding.adContainer)
    }

    /** A loaded AdMob native ad is bound into the ad container. */
    fun showNativeAd() {
        // Binding is deferred to a posted task so it runs after the current layout pass.
        view?.post(ConnectionSuccessTask(this, 3))
    }

    /** The Yandex path shows its banner in place of the native ad. */
    fun showYandexNativeAd() {
        if (viewBinding == null) return
        // The native ad views are removed and their container hidden before the Yandex banner is
        // shown, so the two never appear together.
        binding.adContainer.removeAllViews()
        ViewUtils.hide(binding.adContainer)
        ViewUtils.show(binding.yandexBanner)
    }

    fun bindNativeAd(binding: ConnectionSuccessBinding, ad: com.google.android.gms.ads.nativead.NativeAd) {
        // Filling the native ad's views is delegated to NativeAdPopulator, using the binding that
        // is passed in rather than this fragment's own.
        app.connection2.NativeAdPopulator(this, binding, ad).populate()
    }

    /** While RESUMED: the screen's events (time, speeds, server, disconnect) from the view model. */
    suspend fun observeConnectionState(scope: kotlinx.coroutines.CoroutineScope) {
        // Only emissions that are not loading, carry no error and hold a ConnectScreenEvent reach
        // onUiStateChanged; any other emission is dropped without notice.
        viewModel.stateFlow.collect { state ->
            if (!state.loading && state.error == null) {
                (state.data as? ConnectScreenEvent)?.let { onUiStateChanged(it) }
            }
        }
    }

    fun handleRatingPromptResult(rating: Float) {
        // The answer is stored in the preferences before any navigation. A rating of 3.5 opens the
        // feedback screen, while 4.0 or higher stays here.
        ratingShown = true
        AppPreferences.sharedPreferences?.edit { putBoolean("rating_dialog_show_new", true) }
        if (rating < 4f) navigateTo(R.id.feedbackFragment, Bundle())
    }

    companion object {
        @JvmStatic
        fun shouldShowRatingPrompt(fragment: ConnectionSuccessFragment): Boolean = fragment.shouldShowRatingPrompt()
    }
}
