/*
 * Shows the subscription screen and starts a purchase through the activity-wide BillingViewModel.
 * readArguments fills one flag per entry screen, and showInitialScreen checks them in a fixed
 * order to pick the visible layout and log a screen event. On the splash and gift box paths it
 * also starts timers that move on to connectFragment. onViewCreated wires close icons to leave,
 * buy buttons to purchaseSubscription and plan cards to selectPlan, which stores offerType for the
 * purchase. onDestroyView cancels the timers and clears the premium callback that other code
 * holds.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.premium_fragment

import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.android.billingclient.api.ProductDetails
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity
import giftbox.GiftBoxManager
import analytics.AnalyticsHolder
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import base.BaseFragment
import app.billing.BillingViewModel
import callbacks.CallbackHolder
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.google.android.material.card.MaterialCardView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import app.binding.FragmentPremiumBinding
import dialogs.DialogUtils
import app.dialogs.MultiActionConsumer
import app.events.PremiumEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import premium.binding.GiftBoxCountDownTimer
import premium.binding.PremiumObserverCoroutine
import premium.binding.onViewCreatedHtmlTextCoroutine
import kotlinx.coroutines.withContext
import navigation.navigateSafe
import prefs.AppPreferences
import extensions.ViewExtensions as ClickHelper

/**
 * The view model comes from activityViewModels, so billing state and product details are shared
 * with other fragments of the host activity, which the cast in showInitialScreen requires to be
 * VPNActivity.
 */
class PremiumFragment :
    BaseFragment<FragmentPremiumBinding, Any, BillingViewModel>(){


    /**
     * Assigned only on the gift box path of showInitialScreen, and no other code here reads it.
     */
    private lateinit var giftBoxManager: GiftBoxManager
    /**
     * Each timer is kept so onDestroyView can cancel it. A null timer means its path never started
     * one.
     */
    private var giftBoxTimer: CountDownTimer?=null
    private var splashTimer: CountDownTimer?=null
    private var giftBoxLabelsTimer: CountDownTimer? = null
    var timerDurationMillis = 0L
    var fallbackProductDetails: ProductDetails? = null
    /**
     * Kept current by the collector in launchObservers. purchaseSubscription stops with a toast
     * while it is null.
     */
    var selectedProductDetails: ProductDetails? = null
    /**
     * Filled from the arguments in readArguments. In every when that tests these flags, only the
     * first true one counts.
     */
    var fromSplash = false
    var fromAccount = false
    var fromSplashReturning = false
    var fromPremium=false
    var fromExtraTime=false
    var fromGiftBox=false
    var fromServerClick=false
    var fromMore=false

    /**
     * The splash path waits this long, 9 seconds, before moving on to connectFragment by itself.
     */
    private val splashDelayMillis = 9000L

    /**
     * The three prices start empty. purchaseSubscription blocks only while all three are still
     * empty, so one loaded price is enough to buy.
     */
    var weeklyPrice: String = ""
    var monthlyPrice: String = ""
    var yearlyPrice: String = ""
    /**
     * Passed unchanged to launchPurchase as the offer to buy, for example "monthly-freetrial"
     * after the monthly card is tapped.
     */
    var offerType: String = ""

    override val viewModel: BillingViewModel by activityViewModels()


    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPremiumBinding
        get() = FragmentPremiumBinding::inflate

    override fun launchObservers() {
        // PremiumObserverCoroutine runs in the view's lifecycle scope and stops with the view. The
        // productDetails collector below uses the fragment's own scope, so it keeps updating
        // selectedProductDetails while the view is recreated.
        viewLifecycleOwner.lifecycleScope.launch(block = PremiumObserverCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        lifecycleScope.launch {
            viewModel.productDetails.collect { details ->
                selectedProductDetails = details
            }
        }
    }

    /**
     * Returns the offer of the product whose first pricing phase matches the given value.
     */
    fun findOffer(productDetails: ProductDetails, phaseValue: String): SubscriptionOfferDetails? {
        // Only the first pricing phase of each offer is compared, and the first match wins. For
        // example, "P1M" picks the first offer whose opening phase bills monthly. The result is
        // null when no offer matches or the product has no subscription offers.
        return productDetails.subscriptionOfferDetails?.firstOrNull { it.pricingPhases.pricingPhaseList[0].billingPeriod == phaseValue }
    }

    override fun showInitialScreen() {

        val binding = getBinding()

        // With no flag set, no branch shows anything, and the callback setup after the when still
        // runs.
        when{
            fromSplash -> {
                AnalyticsHolder.firebaseAnalytics("splash_premium_returning")

                // The header layout is shown, and unless the user leaves first, onFinish moves on
                // after splashDelayMillis. The ticks are ignored because only the end matters.
                ViewUtils.show(binding.premiumHeader.root)
                splashTimer = object : CountDownTimer(splashDelayMillis, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                       navigateToNextScreen()
                    }
                }.start()

            }

            // If the preference is missing or true, the screen leaves at once. If it is false, the
            // when goes on to test the later flags. The !! throws when
            // AppPreferences.sharedPreferences is null.
            fromSplashReturning &&
                    AppPreferences.sharedPreferences?.getBoolean("FIRST_TIME_NEW_STRATEGY", true)!! -> {
                // Dispatchers.Main queues this block, so navigation runs after showInitialScreen
                // has returned rather than during it.
                lifecycleScope.launch(Dispatchers.Main) {
                    navigateToNextScreen()
                }
            }

            // These five entries all show the plan card through setupScreenAnalytics, which has no
            // screen event of its own for fromAccount.
            fromPremium -> {
               setupScreenAnalytics()
            }

            fromAccount -> {
                setupScreenAnalytics()
            }

            fromServerClick -> {
               setupScreenAnalytics()
            }

            fromMore -> {
               setupScreenAnalytics()
            }

            fromExtraTime -> {
               setupScreenAnalytics()
            }

            fromGiftBox-> {

                // The start time lives under timerKey and the end time under countKey, both in
                // epoch milliseconds. A stored start of 0 makes the difference equal the current
                // time, which is past any durationMillis shorter than that, so reset runs.
                giftBoxManager = GiftBoxManager(requireContext())
                // If timer expired, reset flags automatically
                if (System.currentTimeMillis() -
                    giftBoxManager.sharedPreferences.getLong(giftBoxManager.timerKey, 0L) >= giftBoxManager.durationMillis
                ) {
                    giftBoxManager.reset()
                }

                // Check if we can show ad
                if (giftBoxManager.isAvailable()) {
                    // A start of 0 means no countdown has run yet, so start is called here before
                    // the end time is read below.
                    if (giftBoxManager.sharedPreferences.getLong(giftBoxManager.timerKey, 0L) == 0L) {
                        giftBoxManager.start() // start timer on first display
                    }
                    val endTime = giftBoxManager.sharedPreferences.getLong(giftBoxManager.countKey, 0L)
                    val currentTime = System.currentTimeMillis()
                    // Clamped at 0, so an end time in the past finishes at once and navigates
                    // straight away. For example, an end 5,000 ms ahead gives remainingTime 5000
                    // and navigation after about 5 seconds.
                    val remainingTime = if (endTime > currentTime) endTime - currentTime else 0L
                    giftBoxTimer = object : CountDownTimer(
                        remainingTime,
                        1000
                    ) {
                        override fun onTick(millisUntilFinished: Long) {}
                        override fun onFinish() { navigateToNextScreen()
                        }
                    }.start()
                    // A second timer of the same length drives the countdown labels. Both timers
                    // are cancelled in onDestroyView.
                    giftBoxLabelsTimer = GiftBoxCountDownTimer(remainingTime, this).start()
                }


                // The secondary plan is shown and the screen logged whether or not the gift box
                // was available.
                val planBinding = binding.secondarySubscriptionPlan
                AnalyticsHolder.firebaseAnalytics("gift_box_premium_screen")
                ViewUtils.show(planBinding.root)


            }
            else ->{

            }
        }
        // This runs for every entry path, after the branch above. The host must be VPNActivity,
        // or the cast throws. The callback posts navigation to the UI thread, so callers on other
        // threads can trigger it.
        context?.let {
            val activity = it as VPNActivity
            CallbackHolder.callback = { activity.runOnUiThread { navigateToNextScreen() } }
            // Set back to null in onDestroyView, so after the view is gone this consumer no longer
            // refers to this fragment.
            PremiumEvents.onPremiumChanged = MultiActionConsumer(7, this, activity)
        }
    }

    override fun handleBackPress() {
        // Back is ignored on both splash entries, so the user leaves through a close icon or, on
        // the splash path, the timer.
        if (!fromSplash && !fromSplashReturning) {
            super.handleBackPress()
        }
    }

    override fun readArguments() {
        // A missing bundle or key gives false, because null == true is false.
        fromSplashReturning =
            arguments?.getBoolean("FROM_SPLASH_RETURNING") == true
        fromSplash =
            arguments?.getBoolean("FROM_SPLASH") == true
        fromAccount = arguments?.getBoolean("ARG_FROM_ACCOUNT") == true
        fromPremium = arguments?.getBoolean("FROM_PREMIUM") == true
        fromExtraTime = arguments?.getBoolean("FROM_EXTRA_TIME") == true
        fromGiftBox = arguments?.getBoolean("FROM_GIFT_BOX") == true
        fromServerClick = arguments?.getBoolean("FROM_SERVER_CLICK") == true
        fromMore = arguments?.getBoolean("FROM_MORE") == true
    }

    private fun purchaseSubscription() {
        // Early validation checks
        if (!ViewUtils.isNetworkAvailable(requireContext())) {
            ViewUtils.showToast(
                requireContext(),
                getString(R.string.internet_error))
            return
        }

        // A false state asks the view model to retry before the toast is shown. A null state is
        // not false and passes this check.
        if (viewModel.state.value == false) {
            viewModel.retry()
            ViewUtils.showToast(
                requireActivity(),
                resources.getString(R.string.billing_error))
            return
        }

        // offerType starts empty. The loaded prices set the screen's default offer, and each plan
        // card sets its own plan's offer through selectPlan.
        if (selectedProductDetails == null || offerType.isEmpty()) {
            ViewUtils.showToast(
                requireActivity(),
                "Unable to load billing,Try again!")
            return
        }


        // Passes as soon as any one of the three prices is non-empty.
        if (novelPricesMissing()) {
            ViewUtils.showToast(
                requireActivity(),
                "Unable to load prices,Try again"
            )
            return
        }


        // The click is logged only after all checks pass, just before the purchase is launched.
        trackPurchaseClick()

        // Proceed with purchase
        selectedProductDetails?.let { productDetails ->
            viewModel.launchPurchase(productDetails, requireActivity(), offerType)
        }
    }

    /**
     * Checks if all price values are still empty
     */
    private fun novelPricesMissing(): Boolean {
        return yearlyPrice == "" && monthlyPrice == "" && weeklyPrice == ""
    }

    /**
     * Tracks analytics based on source screen
     */
    private fun trackPurchaseClick() {
        // The same flags as in showInitialScreen, but here fromMore is tested before
        // fromServerClick, so with both true the click is logged as from_more_click.
        val analyticsEvent = when {
            fromSplash -> "splash_premium_click"
            fromPremium -> "button_premium_click"
            fromAccount -> "account_premium_click"
            fromMore -> "from_more_click"
            fromServerClick -> "server_premium_click"
            fromExtraTime -> "extra_time_premium_click"
            fromGiftBox -> "gift_box_premium_click"
            else -> null
        }

        analyticsEvent?.let { event ->
           AnalyticsHolder.firebaseAnalytics(event)
        }
    }


    fun navigateToNextScreen() {
        // Timers, the header and countdown close icons, the plan close icons and the shared
        // callback all route here, so each of these exits lands on connectFragment.
        navigateSafe(R.id.premiumFragment, R.id.connectFragment, null)
    }


    /**
     * Called when the fragment is attached to its host.
     * This sets the status bar to fully transparent so the app draws edge-to-edge.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Applied on attach and again in onDestroyView, so the window keeps these settings after
        // this screen's view is gone.
        setTransparentStatusBar()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops each timer's onFinish from navigating once the view has been destroyed.
        giftBoxTimer?.cancel()
        splashTimer?.cancel()
        giftBoxLabelsTimer?.cancel()
        setTransparentStatusBar()
        DialogUtils.reset()
        PremiumEvents.onPremiumChanged = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called on every view creation, so billing is asked again each time the screen appears.
        viewModel.retry()
        val binding = getBinding()

        // Setup close  action
        ClickHelper.onClick(binding.imgSubClose) {
            // This close icon goes back in the navigation stack, while the other close icons go
            // forward to connectFragment.
            binding.root.findNavController().navigateUp()
        }
        val header = binding.premiumHeader
        // The countdown layout also has its own buy button, which goes through the same
        // purchaseSubscription checks.
        ClickHelper.onClick(header.imgSubClose) { navigateToNextScreen() }
        ClickHelper.onClick(binding.countdown.imgSubClose) { navigateToNextScreen() }
        ClickHelper.onClick(binding.countdown.btnBuy) { purchaseSubscription() }

        val actionButtons = listOf(
            binding.planCard.closeIcon,
            binding.secondarySubscriptionPlan.icon
        )
        // animateClicks wraps each tap in the helper's click animation before the action runs.
        for (actionButton in actionButtons) {
            ClickHelper.animateClicks(actionButton) {
                navigateToNextScreen()
            }
        }

        val purchaseButtons = listOf(
            binding.planCard.buyButton,
            header.buyButton,
            binding.secondarySubscriptionPlan.action
        )
        for (purchaseButton in purchaseButtons) {
            ClickHelper.animateClicks(purchaseButton) { purchaseSubscription() }
        }

        // The chosen card gets the accent outline on the screen's background; the others keep the
        // divider outline.
        val marked = ContextCompat.getColor(requireContext(), R.color.premium_accent)
        val outline = ContextCompat.getColor(requireContext(), R.color.premium_divider)
        val background = ContextCompat.getColor(requireContext(), R.color.premium_bg)
        ClickHelper.animateClicks(header.weeklyLayout) {
            // Because offerView is null, no price text is written.
            selectPlan(header.weeklyLayout, header.monthlyLayout, header.yearlyLayout, marked, outline, background, "weekly-freetrial", weeklyPrice, null)
        }
        ClickHelper.animateClicks(header.monthlyLayout) {
            selectPlan(header.monthlyLayout, header.weeklyLayout, header.yearlyLayout, marked, outline, background, "monthly-freetrial", monthlyPrice, null)
        }
        ClickHelper.animateClicks(header.yearlyLayout) {
            selectPlan(header.yearlyLayout, header.weeklyLayout, header.monthlyLayout, marked, outline, background, "yearly-freetrial", yearlyPrice, null)
        }
        // The plan card has only two options, so best is null and only the other card is reset.
        ClickHelper.animateClicks(binding.planCard.monthlyLayout) {
            selectPlan(binding.planCard.monthlyLayout, binding.planCard.yearlyLayout, null, marked, outline, background, "monthly-freetrial", monthlyPrice, null)
        }
        ClickHelper.animateClicks(binding.planCard.yearlyLayout) {
            selectPlan(binding.planCard.yearlyLayout, binding.planCard.monthlyLayout, null, marked, outline, background, "yearly-freetrial", yearlyPrice, null)
        }

    }

    /**
     * Shows the plan card for the regular entry points and logs which screen opened it.
     */
    private fun setupScreenAnalytics() {
        val planCard = getBinding().planCard
        planCard.headerImage.setImageResource(R.drawable.premium_plan_header)
        planCard.footerImage.setImageResource(R.drawable.premium_plan_footer)
        when {
            fromPremium -> AnalyticsHolder.firebaseAnalytics("premium_button_screen")
            fromServerClick -> AnalyticsHolder.firebaseAnalytics("server_click_premium_screen")
            fromExtraTime -> AnalyticsHolder.firebaseAnalytics("extra_time_premium_screen")
            fromMore -> AnalyticsHolder.firebaseAnalytics("from_more_premium_screen")
        }
        // Colour 0 is fully transparent, so the monthly card starts with no fill.
        planCard.monthlyLayout.setCardBackgroundColor(0)
        ViewUtils.show(planCard.root)
    }


    // Highlights the selected plan card, resets the other two and stores the chosen offer type
    private fun selectPlan(
        normal: MaterialCardView?,
        popular: MaterialCardView?,
        best: MaterialCardView?,
        topColor: Int,
        midColor: Int,
        bottomColor: Int,
        offer: String,
        priceText: String,
        offerView: TextView?
    ) {
        // The tapped card gets topColor as its outline and bottomColor as its fill, and the others
        // get midColor with a clear fill. For example, tapping the header's yearly card passes
        // yearly as normal, and weekly and monthly as the two others. Alpha is set to 1 on all
        // three cards.
        normal?.apply {
            strokeColor = topColor
            setCardBackgroundColor(bottomColor)
            alpha=1f

        }
        popular?.apply {
            strokeColor = midColor
            setCardBackgroundColor(Color.TRANSPARENT)
            alpha=1f
        }
        best?.apply {
            strokeColor = midColor
            setCardBackgroundColor(Color.TRANSPARENT)
            alpha=1f
        }

        // offerType changes even when priceText is empty. purchaseSubscription checks the prices
        // separately.
        offerType = offer
        updateOfferText(offerView,priceText)
    }

    fun updatePriceText(view: TextView?, text: String) {
        // The IO launch hands straight back to Main for the write, so the text is always set on
        // the main thread. A null view is skipped.
        lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                view?.text = text
            }
        }

    }

    fun updateOfferText(view: TextView?, text: String) {
        // The text goes into the HTML offer string, which is set on the main dispatcher. A null
        // view is ignored.
        lifecycleScope.launch(Dispatchers.IO) {
            view?.let { onViewCreatedHtmlTextCoroutine(this@PremiumFragment, text, it) }
        }

    }

    /**
     * Sets up the UI for a transparent, edge-to-edge status bar, overlaying app content
     * behind the status and navigation bars.
     */
    private fun setTransparentStatusBar() {
        // Returns early when the fragment has no activity or window, so calls while detached do
        // nothing.
        val activity = activity ?: return
        val window = activity.window ?: return
        // getDrawable can return null, and the result is passed to setBackgroundDrawable as it is.
        val background: Drawable? = ContextCompat.getDrawable(activity, R.drawable.bg_color)
        window.apply {
            // Ensure the window will draw the background.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Set both status and nav bar to transparent.
            statusBarColor = ContextCompat.getColor(activity, android.R.color.transparent)
            navigationBarColor = ContextCompat.getColor(activity, android.R.color.transparent)

            // Use the same main background drawable for the root window.
            setBackgroundDrawable(background)
        }
    }


}
