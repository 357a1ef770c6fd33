/*
 * Runs the VPN connect screen. It wires the screen's buttons to numbered ConnectActionHandler
 * actions and fills the region row from view-model events. It checks Play Core for app updates,
 * and keeps a once-a-day counter in shared preferences that decides when a back press leads to the
 * rating path. Work is spread over onAttach, onViewCreated, onInit and onResume, mostly as
 * numbered ConnectFragmentAction runnables posted to the view queue. The fragment's own state is
 * lastRatingTime (used for the double-press exit), the lazily made gift box manager, and the
 * update listener, which is registered in onInit and unregistered in onDestroy.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.yandex.mobile.ads.common.MobileAds
import app.ads.ExitNativeState
import ads.NativeAdHolder
import analytics.AnalyticsHolder
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import app.crash.CleanupRunnable
import extensions.setSafeClick
import app.connect.ConnectStatusCoroutine
import app.connect.ConnectActionHandler as ConnectClickAction
import app.connect.ConnectFragmentBase
import app.connect.ConnectFragmentAction as ConnectRunnable
import app.connect.ConnectScreenEvent
import app.connect.ConnectStateHandler
import app.connect.ConnectViewModel
import app.connect.ConnectionTime2
import app.connect.FragmentHolder
import app.connect.delayedPremiumPrompt
import app.connect.delayedPremiumPromptShort
import app.connect.SelectedServer
import app.connect.ViewModelOwnerSupplier
import app.connect.lifecycleStarted
import app.binding.ConnectBinding
import giftbox.GiftBoxManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.connect.RepeatOnStartedCoroutine
import prefs.AppPreferences
import androidx.core.content.ContextCompat
import util.saveLong
import androidx.fragment.app.createViewModelLazy

/**
 * The base class is typed by the binding, the screen event type and the view model, so
 * onUiStateChanged receives ConnectScreenEvent values and getViewModel must return
 * ConnectViewModel.
 */
class ConnectFragment :
    ConnectFragmentBase<ConnectBinding, ConnectScreenEvent, ConnectViewModel>() {

    var pendingTime: Long = 0
    /**
     * Read only in onResume: a free user sees the subscription icon hidden only once this is true.
     */
    var hasShownRating: Boolean = false
    /**
     * Time of the last back press handled by a double-press exit path. It starts at 0, so the
     * first press always shows the toast: 0 + 2000 is far below the current time.
     */
    var lastRatingTime: Long = 0

    /**
     * Resolved on first access. The store, the creation extras and the factory each come from
     * ViewModelOwnerSupplier, picked by index 0, 1 and 2.
     */
    @get:JvmName("viewModelInstance") val viewModel: ConnectViewModel by
        createViewModelLazy(
            ConnectViewModel::class,
            { ViewModelOwnerSupplier(this, 0)() as androidx.lifecycle.ViewModelStore },
            { ViewModelOwnerSupplier(this, 1)() as androidx.lifecycle.viewmodel.CreationExtras },
            { ViewModelOwnerSupplier(this, 2)() as androidx.lifecycle.ViewModelProvider.Factory }
        )

    /**
     * Set in onInit only when an activity is present; onDestroy uses a safe call, so it does
     * nothing if this was never set.
     */
    var appUpdateManager: AppUpdateManager? = null

    /** The view binding, under the name the screen's helpers use. */
    val bindingHolder: ConnectBinding? get() = binding

    // Made on first use: the non-premium start (ConnectActionHandler 2) opens the offer before the
    // eligibility checks that replace it.
    private var giftBox: GiftBoxManager? = null
    /**
     * The getter builds the manager on first read with requireContext(), so that first read must
     * happen while the fragment is attached, or it throws IllegalStateException.
     */
    var giftBoxManager: GiftBoxManager
        get() = giftBox ?: GiftBoxManager(requireContext()).also { giftBox = it }
        set(value) { giftBox = value }

    /**
     * The same instance is both registered and unregistered, because Play Core matches the
     * listener object when removing it.
     */
    val UpdateListener = FragmentHolder(this)

    override fun getViewModel(): ConnectViewModel = viewModel

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ConnectBinding =
        ConnectBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let { activity ->
            activity.window?.navigationBarColor = ContextCompat.getColor(activity, R.color.bg_item)
        }
    }

    override fun onViewReady() {
        // Runs on the fragment's scope, not the view's, so it outlives a view that is destroyed
        // and rebuilt.
        lifecycleScope.launch(block = ConnectStatusCoroutine(this))
        // The region row shows the saved server (SelectedServer), as the success screen does.
        getViewModel().connectViewsAction()
        // Once a server load has chosen the server, the row shows it (OperationResultCollector).
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects on the view lifecycle scope, which stops when the view is destroyed. The
            // emitted value is ignored; each emission only refreshes the region views.
            getViewModel().showVpnListDialogEvent.collect { getViewModel().connectViewsAction() }
        }
    }

    override fun onInit() {
        // Any exception thrown while logging is swallowed, so the update check below still runs.
        try {
            val bundle = Bundle()
            bundle.putString("main_screen", "main_screen")
            AnalyticsHolder.myFirebaseAnalytics.logEvent("main_screen", bundle)
        } catch (_: Exception) {
        }

        activity?.let { activity ->
            // Play Core update check: an available update is offered through ConnectStateHandler
            // mode 0, and install progress goes to UpdateListener.
            val manager = AppUpdateManagerFactory.create(activity.applicationContext ?: activity)
            appUpdateManager = manager
            val successHandler = ConnectStateHandler(this, activity)
            // Only a successful info lookup is handled; on failure no update is offered.
            manager.appUpdateInfo.addOnSuccessListener { info -> successHandler(info) }
            manager.registerListener(UpdateListener)
        }

        // Skipped when there is no view, since the safe call posts nothing.
        view?.post(ConnectRunnable(this, 6))

    }

    /**
     * Window in milliseconds for the double-press exit: a press at t followed by another before t
     * + 2000 finishes the app.
     */
    val ratingCooldownMs: Int = 2000


    /** The texts shown one after another while connecting (string ids). */
    val lazyDelayProvider: List<Int> by lazy {
        // Five string ids. delayIntervals below also has five entries.
        listOf(R.string.connecting_status_1, R.string.connecting_status_2, R.string.connecting_status_3,
            R.string.connecting_status_4, R.string.connecting_status_5)
    }

    val delayIntervals: List<Long> = listOf(3L, 3L, 5L, 10L, 10L)

    /**
     * Cancelled in onDestroyView, so it does not keep ticking once the view is gone.
     */
    var countDownTimer: CountDownTimer? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MobileAds.enableDebugErrorIndicator(false)

        lifecycleScope.launch(
            block = RepeatOnStartedCoroutine(this)
        )

        // Counts days of use. When at least 24 hours have passed since the stored access time, the
        // time is re-stamped and RATING_DAY_COUNT goes up by one. On a first run the stored time
        // is 0, so the count goes from 0 to 1.
        val sharedPreferences = requireContext().getSharedPreferences("ratingPrefs", Context.MODE_PRIVATE)
        val lastAccessTime = sharedPreferences.getLong("lastAccessTime", 0L)
        val currentTime = System.currentTimeMillis()
        val timeDifference = currentTime - lastAccessTime

        if (timeDifference >= 24 * 60 * 60 * 1000L) { // 24 hours in milliseconds
            sharedPreferences.saveLong("lastAccessTime", currentTime)
            // The !! needs AppPreferences.sharedPreferences to be set up before this view is
            // created; otherwise it throws NullPointerException.
            val ratingDayCount = AppPreferences.sharedPreferences?.getLong("RATING_DAY_COUNT", 0L)!!
            val newCount = ratingDayCount + 1
            AppPreferences.sharedPreferences.saveLong("RATING_DAY_COUNT", newCount)
        }

        viewLifecycleOwner.lifecycleScope.launch { lifecycleStarted(this@ConnectFragment) }

        lifecycleScope.launch(Dispatchers.Main) { view.post(ConnectRunnable(this@ConnectFragment, 1)) }
        // A free user's exit ad is preloaded (ConnectDialogRunnable 0); premium hides the ad frame.
        lifecycleScope.launch { delayedPremiumPrompt(this@ConnectFragment) }
        // Action 3 is posted only for users not marked premium; premium users skip it.
        if (!AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!) {

                view.post(ConnectRunnable(this, 3))
        }

        view.post(ConnectRunnable(this, 4))

    }

    override fun handleBackPressed() {
        // A loaded exit ad takes priority for free users: action 7 is posted and the rest of the
        // back handling is skipped. Premium users fall through to the rating logic.
        if (NativeAdHolder.nativeAd != null || ExitNativeState.loadedAd != null) {
            if (!AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!) {
                lifecycleScope.launch(Dispatchers.Main.immediate) { view?.post(ConnectRunnable(this@ConnectFragment, 7)) }
                return
            }
        }
        // Once the rating dialog flag is set, every back press uses the double-press exit: the
        // first press shows the toast and stamps the time, and a second press within the cooldown
        // calls finishAffinity.
        val ratingShown = AppPreferences.sharedPreferences?.getBoolean("rating_dialog_show_new", false) ?: false
        val cooldown = ratingCooldownMs
        if (ratingShown) {
            // A second back press within the cooldown closes the app
            if (lastRatingTime + cooldown > System.currentTimeMillis()) {
                activity?.finishAffinity()
            } else {
                activity?.let { activity ->
                    val message = getString(R.string.press_back_again_to_exit)
                    ViewUtils.showToast(activity, message)
                }
            }
            lastRatingTime = System.currentTimeMillis()
            return
        }
        // All checks below must pass for the double-press exit: a rating day, at least 2 rating
        // sessions, and no day-1 dialog shown yet. If any check fails, action 8 is posted instead.
        // For example, day count 2 gives (2 - 1) % 3 = 1, which is not due, so action 8 runs.
        if (AppPreferences.sharedPreferences?.getBoolean("rating_dialog_show_new", false) != true) {
            if (isRatingDue()) {
                if (AppPreferences.sharedPreferences?.getInt("rating_sessions_new", 0)!! >= 2) {
                    if (!AppPreferences.sharedPreferences?.getBoolean("day_1_rating_dialog_show_new", false)!!) {
                        if (AppPreferences.sharedPreferences?.getBoolean("rating_dialog_show_new", false) != true) {
                            if (lastRatingTime + cooldown > System.currentTimeMillis()) {
                                activity?.finishAffinity()
                            } else {
                                activity?.let { activity ->
                                    val message = getString(R.string.press_back_again_to_exit)
                                    ViewUtils.showToast(activity, message)
                                }
                            }
                            lastRatingTime = System.currentTimeMillis()
                            return
                        }
                    }
                }
            }
            lifecycleScope.launch(Dispatchers.Main.immediate) { view?.post(ConnectRunnable(this@ConnectFragment, 8)) }
        }
    }

    /**
     * The binding is read without a null check in the else branch, so this must be called while
     * the view exists.
     */
    fun updateGiftBox() {
        // Reset the gift box once its interval has passed
        if (System.currentTimeMillis() - giftBoxManager.sharedPreferences.getLong(giftBoxManager.startTimeKey, 0L) >= giftBoxManager.resetIntervalMs) {
            val manager = giftBoxManager
            manager.sharedPreferences.edit {
                remove(manager.startTimeKey).remove(manager.claimedKey)
            }
        }

        if (giftBoxManager.isGiftAvailable()) {
            // A missing start time is stored now, so the reset interval counts from the first time
            // the gift is seen as available.
            if (giftBoxManager.sharedPreferences.getLong(giftBoxManager.startTimeKey, 0L) == 0L) {
                giftBoxManager.saveStartTime()
            }

            // Compared with == false, so a missing preferences object skips this block. Once the
            // flag is stored as true, later calls no longer run action 4.
            if (AppPreferences.sharedPreferences?.getBoolean("show_gift_box_dialog", false) == false) {
                AppPreferences.sharedPreferences!!.edit {
                    putBoolean("show_gift_box_dialog", true)
                }
                ViewUtils.runWhenAttached(this, ConnectClickAction(this, 4))
            }

            if (isAdded && binding != null) ViewUtils.show(binding!!.giftBoxLayout)
            ViewUtils.runWhenAttached(this, ConnectClickAction(this, 5))
        } else {
            ViewUtils.hide(binding!!.giftBoxLayout)
        }
    }

    fun hideAdFrame() {
        // Returns quietly when the fragment is detached or the view is gone.
        if (!isAdded || binding == null) return
        ViewUtils.hide(binding!!.adFrame)
    }

    override fun observeState() {
        binding!!.apply {
            // Each view gets a ConnectActionHandler with its own index; the index picks the action
            // inside that handler.
            regionLayout.setSafeClick(ConnectClickAction(this@ConnectFragment, 10))
            imgSubscription.setSafeClick(ConnectClickAction(this@ConnectFragment, 11))
            startStopVpn.setSafeClick(ConnectClickAction(this@ConnectFragment, 12))
            giftBoxLayout.setSafeClick(ConnectClickAction(this@ConnectFragment, 0))
            imgMenu.setSafeClick(ConnectClickAction(this@ConnectFragment, 1))
        }

    }

    /**
     * ConnectionTime2 and any other event are ignored here; only SelectedServer updates the
     * screen.
     */
    override fun onUiStateChanged(uiState: ConnectScreenEvent) {
        when (uiState) {
            is ConnectionTime2 -> {

            }
            is SelectedServer -> {
                val server = uiState.serverModel
                binding!!.apply {
                    // Any protocol other than the two exact strings is logged as openvpn,
                    // including an unknown value such as "wireguard".
                    if (server.protocol == "shadowsocks") {
                        try {
                            val bundle = Bundle()
                            bundle.putString("shadowsock_selected", "shadowsock_selected")
                            AnalyticsHolder.myFirebaseAnalytics.logEvent("shadowsock_selected", bundle)
                        } catch (_: Exception) {
                        }
                    } else if (server.protocol == "ikev2") {
                        try {
                            val bundle = Bundle()
                            bundle.putString("ikev2_selected", "ikev2_selected")
                            AnalyticsHolder.myFirebaseAnalytics.logEvent("ikev2_selected", bundle)
                        } catch (_: Exception) {
                        }
                    } else {
                        try {
                            val bundle = Bundle()
                            bundle.putString("openvpn_selected", "openvpn_selected")
                            AnalyticsHolder.myFirebaseAnalytics.logEvent("openvpn_selected", bundle)
                        } catch (_: Exception) {
                        }
                    }
                    // An empty server id leaves the row's previous title and flag in place.
                    if (server.serverId.isNotEmpty()) {
                        regionText.text = server.title
                        ViewUtils.loadFlag(server.flagUrl, imgRegion)
                    }
                }
            }
            else -> {
            }

        }
    }
    companion object {
        /**
         * True on day counts 1, 4, 7 and so on: (4 - 1) % 3 = 0. A count of 0 gives -1 % 3 = -1 in
         * Kotlin, which is not due.
         */
        fun isRatingDue(): Boolean {
            val ratingDayCount = AppPreferences.sharedPreferences?.getLong("RATING_DAY_COUNT", 0L)!!
            return (ratingDayCount - 1) % 3 == 0L // 3 means every 3 days
        }
        /**
         * Switches the screen from the connecting look back to the idle layout. The ad layout is
         * shown only for free users; for premium users it is left as it was.
         */
        fun showMainViews(fragment: ConnectFragment) {
            fragment.binding!!.apply {
                ViewUtils.show(footerLayout)
                ViewUtils.show(lottieAnimationView)
                ViewUtils.hide(lottieAnimationConnecting)
                ViewUtils.hide(bgStatus)
                ViewUtils.hide(tvStatus)
                ViewUtils.hide(progressBar)
                fragment.lifecycleScope.launch { delayedPremiumPromptShort(fragment) }
                fragment.view?.post(ConnectRunnable(fragment, 1))
                ViewUtils.show(imgMenu)
                ViewUtils.show(title)
                ViewUtils.show(imgSubscription)
                if (!AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!) {
                    ViewUtils.show(adsLayout)
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The safe call covers the case where onInit never ran with an activity.
        appUpdateManager?.unregisterListener(UpdateListener)
    }

    override fun onDestroyView() {
        Handler(Looper.getMainLooper()).post(CleanupRunnable(4))
        // Pending tvStatus animations are stopped and the countdown timer is cancelled while the
        // binding is still read here, before super.onDestroyView runs.
        binding!!.tvStatus.animate().cancel()
        binding!!.tvStatus.clearAnimation()

        countDownTimer?.cancel()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Posted to the activity's decor view, so it runs on each resume even if this fragment's
        // view is not laid out yet.
        activity?.window?.decorView?.post(ConnectRunnable(this, 0))

        // For a premium user, or a free user with hasShownRating set, the subscription icon is
        // hidden. For a free user without it, the method returns and the icon stays as it is.
        if (!AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!! && !hasShownRating)
            return
        ViewUtils.hide(binding!!.imgSubscription)
    }




}
