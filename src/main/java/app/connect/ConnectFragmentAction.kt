/*
 * Runs one of several connect-screen tasks, picked by an integer code, so one Runnable class can
 * be posted for each of them. Each task reads the fragment and the shared preferences only when it
 * runs. The gift-box and subscription tasks check that the fragment is still added and has a
 * binding, so a late run returns early instead of touching views. Some codes do the work here.
 * Others pass it to ConnectActionHandler through ViewUtils.runWhenAttached. The dialog tasks build
 * a dialog on the fragment's activity and attach separate action objects to its buttons.
 */
package app.connect

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.ads.NativeAdHolder2
import app.billing.ActionTask
import app.binding.ConnectBinding
import app.binding.ExitDialogBinding
import app.binding.RatingDialogBinding
import app.dialogs.DialogDismissAction
import app.dialogs.DialogFinishAction
import app.dialogs.DialogLoader
import app.dialogs.DismissCallback
import app.dialogs.NoOpInsetsListener
import app.dialogs.RatingBarListener
import giftbox.GiftBoxManager
import app.prefs.AdLoadListener
import prefs.AppPreferences
import extensions.ViewExtensions
import util.ViewFinder
import app.widget.ActivityDialog
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment
import com.yandex.mobile.ads.nativeads.template.SizeConstraint
import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.ImageAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.RatingAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.TextAppearance
import kotlin.jvm.internal.Ref.FloatRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The action code is fixed at construction, and run() maps it to one task. Codes 1 and 2 share the
 * same task, and any code outside 0 to 7 shows the rating dialog.
 */
class ConnectFragmentAction(
    private val fragment: ConnectFragment,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> setupWindowStyle()
            1 -> refreshGiftBoxOrShowIt()
            2 -> refreshGiftBoxOrShowIt()
            // Codes 3 and 5 do no work here. They pass the fragment to ConnectActionHandler with
            // its own code, and that handler runs only once the fragment is attached.
            3 -> ViewUtils.runWhenAttached(fragment, ConnectActionHandler(fragment, 2))
            4 -> refreshGiftBoxAndSubscription()
            5 -> ViewUtils.runWhenAttached(fragment, ConnectActionHandler(fragment, 9))
            6 -> checkSubscriptionStatus()
            7 -> showRussianExitAd()
            else -> showRatingDialog()
        }
    }

    /**
     * Adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS so the window paints the bar colours set next. The
     * transparent status bar lets the gradient window background show through. With no activity it
     * returns at once, and any exception from the resource or window calls is swallowed.
     */
    private fun setupWindowStyle() {
        val activity = fragment.activity ?: return
        try {
            val window = activity.window
            val drawable = ContextCompat.getDrawable(activity, R.drawable.bg_gradient)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(activity, android.R.color.transparent)
            window.navigationBarColor = ContextCompat.getColor(activity, R.color.navigation_bar_color)
            window.setBackgroundDrawable(drawable)
        } catch (_: Exception) {
        }
    }

    /**
     * Refreshes the gift box only for eligible users who are not premium. A user is eligible with
     * a first_session count of at least 2 or with the show_gift_box flag set. A user is premium
     * with the premium_user flag or when ViewFinder.isSubscribed() is true. For example,
     * first_session 1 with show_gift_box false returns at once, while first_session 3 moves on to
     * the premium check.
     */
    private fun refreshGiftBoxOrShowIt() {
        if (!fragment.isAdded || fragment.binding == null) return

        // The !! requires preferences to be initialised already; a null preferences object throws
        // here instead of counting as ineligible.
        val isEligible = AppPreferences.preferences?.getInt("first_session", 0)!! >= 2 ||
                AppPreferences.preferences?.getBoolean("show_gift_box", false) == true

        if (!isEligible) return

        val isPremium = AppPreferences.preferences?.getBoolean("premium_user", false)!! ||
                ViewFinder.isSubscribed()

        if (isPremium) return

        // Each eligible run creates a new GiftBoxManager, which replaces any earlier one.
        fragment.giftBoxManager = GiftBoxManager(fragment.requireContext())

        // When isRussianOrIranian is set, the gift box and the subscription image are hidden
        // instead of updated.
        if (!fragment.isRussianOrIranian) {
            fragment.updateGiftBox()
        } else {
            val binding = fragment.binding!! as ConnectBinding
            ViewUtils.hide(binding.giftBoxLayout)
            ViewUtils.hide(binding.imgSubscription)
        }
    }

    /**
     * Uses the same eligibility and premium checks as refreshGiftBoxOrShowIt but hands the
     * gift-box work to ConnectActionHandler. A failed check does not end the method here, so the
     * handler below still runs whenever an activity is present.
     */
    private fun refreshGiftBoxAndSubscription() {
        if (!fragment.isAdded || fragment.binding == null) return

        val isEligible = AppPreferences.preferences?.getInt("first_session", 0)!! >= 2 ||
                AppPreferences.preferences?.getBoolean("show_gift_box", false) == true

        if (isEligible) {
            val isPremium = AppPreferences.preferences?.getBoolean("premium_user", false)!! ||
                    ViewFinder.isSubscribed()

            if (!isPremium) {
                fragment.giftBoxManager = GiftBoxManager(fragment.requireContext())
                ViewUtils.runWhenAttached(fragment, ConnectActionHandler(fragment, 3))
            }
        }

        if (fragment.activity != null) {
            ViewUtils.runWhenAttached(fragment, ConnectActionHandler(fragment, 6))
        }
    }

    /**
     * Shows the exit dialog first and then fills its ad area. When the isRussian preference is
     * true, it binds the preloaded Yandex native ad inside a styled template. Otherwise it
     * launches DialogLoader in a coroutine on the main dispatcher.
     */
    private fun showRussianExitAd() {
        val activity = fragment.activity ?: return
        val dialog = ActivityDialog(activity)
        val binding = ExitDialogBinding.inflate(activity.layoutInflater)

        dialog.setContentView(binding.root)
        val window = dialog.window
        if (window != null) {
            val drawable = ColorDrawable(activity.resources.getColor(R.color.top_cont, activity.theme))
            window.setBackgroundDrawable(drawable)
        }
        dialog.show()

        // The SupervisorJob is the parent of the loader coroutine. The same job is also given to
        // the dismiss listener, so closing the dialog can reach that coroutine.
        val job = SupervisorJob()
        val scope = CoroutineScope(Dispatchers.Main + job)

        try {
            binding.root.setOnApplyWindowInsetsListener(NoOpInsetsListener(3))
        } catch (_: Exception) {
        }

        // Only a stored true picks the Yandex branch. A missing key or null preferences falls
        // through to the coroutine loader.
        if (AppPreferences.preferences?.getBoolean("isRussian", false) == true) {
            val frameSimple = binding.adContainer
            // The other ad container is emptied and hidden so that only the Yandex frame is
            // visible.
            frameSimple.removeAllViews()
            ViewUtils.hide(frameSimple)

            val adFrameYandex = binding.adFrameYandex
            ViewUtils.show(adFrameYandex)

            // If no native ad was preloaded, the Yandex frame stays visible but empty, and nothing
            // is loaded here.
            NativeAdHolder2.yandexNativeAd?.let { nativeAd ->
                val template = NativeTemplateAppearance.Builder()
                    .withBannerAppearance(
                        BannerAppearance.Builder()
                            .setBorderColor(Color.YELLOW)
                            .build()
                    )
                    .withImageAppearance(
                        ImageAppearance.Builder()
                            .setWidthConstraint(
                                SizeConstraint(
                                    SizeConstraint.SizeConstraintType.FIXED,
                                    60f
                                )
                            )
                            .build()
                    )
                    .withTitleAppearance(
                        TextAppearance.Builder()
                            .setTextColor(Color.WHITE)
                            .setTextSize(14f)
                            .build()
                    )
                    .withBodyAppearance(
                        TextAppearance.Builder()
                            .setTextColor(Color.WHITE)
                            .setTextSize(12f)
                            .build()
                    )
                    .withAgeAppearance(
                        TextAppearance.Builder()
                            .setTextColor(Color.GRAY)
                            .setTextSize(12f)
                            .build()
                    )
                    .withCallToActionAppearance(
                        ButtonAppearance.Builder()
                            .setTextAppearance(
                                TextAppearance.Builder()
                                    .setTextColor(activity.resources.getColor(R.color.crema, activity.theme))
                                    .setTextSize(14f)
                                    .build()
                            )
                            .setNormalColor(activity.resources.getColor(R.color.white, activity.theme))
                            .setPressedColor(activity.resources.getColor(R.color.translucent_white, activity.theme))
                            .setBorderColor(activity.resources.getColor(R.color.crema, activity.theme))
                            .setBorderWidth(1f)
                            .build()
                    )
                    .withRatingAppearance(
                        RatingAppearance.Builder()
                            .setProgressStarColor(activity.resources.getColor(R.color.crema, activity.theme))
                            .build()
                    )
                    .build()

                nativeAd.setNativeAdEventListener(AdLoadListener(20))
                adFrameYandex.applyAppearance(template)
                adFrameYandex.setAd(nativeAd)
            }
        } else {
            scope.launch(block = DialogLoader(binding, activity))
        }

        dialog.setOnDismissListener(DismissCallback(job, 1))

        val exitButton = binding.exitButton

        ViewExtensions.setOnClick(exitButton, ActionTask(8, dialog, activity))
    }

    /**
     * Shows a rating dialog that is 85% of the screen width, centred, with a 0.75 dim behind it.
     * For example, a 1080 px wide display gives a 918 px wide dialog. The exit button, the cancel
     * button and rating changes each get their own action object. Both ConnectActionHandler
     * instances go into the rating listener.
     */
    private fun showRatingDialog() {
        val activity = fragment.activity ?: return

        val ok = ConnectActionHandler(fragment, 14)
        val feedback = ConnectActionHandler(fragment, 15)

        val ratingDialog = Dialog(activity)
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = RatingDialogBinding.inflate(LayoutInflater.from(activity))

        // Turning off cancel blocks dismissal by back press or outside touch, so the dialog closes
        // only through its own buttons or listener.
        ratingDialog.setCancelable(false)
        ratingDialog.setContentView(binding.root)

        val window = ratingDialog.window
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val width = (activity.resources.displayMetrics.widthPixels * 0.85).toInt()
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            // The attributes are read, changed and assigned back because window attribute changes
            // apply only when set on the window again. FLAG_DIM_BEHIND is needed for dimAmount to
            // have any effect.
            attributes = attributes?.apply {
                dimAmount = 0.75f
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            }
            setWindowAnimations(R.style.RatingDialogAnimation)
        }

        // Shared holder for the rating picked in the listener
        val selectedRating = FloatRef()

        ViewExtensions.setOnSafeClick(binding.txtExit, DialogFinishAction(ratingDialog, activity))

        ViewExtensions.setOnSafeClick(binding.txtCancel, DialogDismissAction(ratingDialog, 2))

        binding.ratingBar.setOnRatingChangeListener(
            RatingBarListener(selectedRating, activity, binding, ratingDialog, ok, feedback, 1)
        )

        ratingDialog.show()
    }

    /**
     * Hides the subscription image when the user is premium or isRussianOrIranian is set, but only
     * while the fragment is added and has a binding. Otherwise the image is left as it is. The
     * premium read uses !!, so preferences must exist even when the fragment is detached.
     */
    private fun checkSubscriptionStatus() {
        val isPremium = AppPreferences.preferences?.getBoolean("premium_user", false)!!

        if ((isPremium || fragment.isRussianOrIranian) && fragment.isAdded) {
            val binding = fragment.binding
            if (binding != null) {
                ViewUtils.hide((binding as ConnectBinding).imgSubscription)
            }
        }
    }
}
