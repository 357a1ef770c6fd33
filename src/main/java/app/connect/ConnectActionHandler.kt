/*
 * Turns a numeric action code into one operation on the connect screen, so that instances can be
 * handed out as plain no-argument callbacks through the `() -> Any?` function type. Each call to
 * invoke reads the type fixed at construction and runs a single branch. A branch navigates to
 * another destination, places the ad banner, shows the rating dialog, starts or refreshes the gift
 * box countdown, or starts collecting connection status. Branches read shared preferences and
 * write into the fragment's countDownTimer and pendingTime, and the banner, rating and gift box
 * branches need the fragment's binding to be a ConnectBinding. The rating dialog and the
 * connection failed dialog reuse this class with codes 8 and 7.
 */
package app.connect

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ads.AdViewHolder
import app.binding.ConnectBinding
import app.binding.RatingItemBinding
import app.callbacks.BindContext
import prefs.AppPreferences.prefs
import app.dialogs.DialogDismissAction
import app.dialogs.RatingResultCallback
import app.giftbox.GiftBoxTimer
import extensions.ViewExtensions
import navigation.NavigationUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.utilz.views.rating_bar.ScaleRatingBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

/**
 * The type never changes for the life of the instance, and any code not matched below, such as 15
 * or -1, falls to the else branch and opens the feedback screen.
 */
class ConnectActionHandler(val fragment: ConnectFragment, val type: Int) : () -> Any? {
    /**
     * Every branch ends in Unit, and the Any? return only satisfies the function type, so callers
     * get no result back.
     */
    override fun invoke(): Any? {
        when (type) {
            14 -> {
                // Closes this activity and every activity below it in the same task, and does
                // nothing if the fragment has no activity.
                fragment.activity?.finishAffinity()
            }
            11 -> {
                // Users already marked premium only get a toast and are not sent to the gift
                // screen.
                val premium = prefs?.getBoolean("premium_user", false)!!
                if (premium) {
                    fragment.activity?.let { activity ->
                        ViewUtils.showToast(activity, fragment.getString(R.string.premium))
                    }
                }
                else{
                    val activity = fragment.activity
                    // The offline toast needs an attached activity, and when activity is null the
                    // network check is not made and the else branch navigates.
                    if (activity != null && !ViewUtils.isNetworkAvailable(activity)) {
                        fragment.activity?.let {
                            ViewUtils.showToast(
                                it,
                                fragment.getString(R.string.please_turn_on_internet)
                            )
                        }
                    } else {
                        val bundle = Bundle()
                        // This extra tells the destination apart from codes 0 and 13, which put
                        // FROM_GIFT_BOX in the bundle instead.
                        bundle.putBoolean("FROM_PREMIUM", true)
                        NavigationUtils.navigateTo(fragment, R.id.giftFragment, bundle)
                    }
                }
            }
            10 -> {
                // Codes 10 and 7 both go to the main screen with no arguments.
                NavigationUtils.navigateTo(fragment, R.id.mainFragment, null)
            }

            9 -> {
                // Yandex banner for Russian users, otherwise the shared AdMob banner is moved into this screen
                if (prefs?.getBoolean("isRussian",false) == true){
                    // The cast throws ClassCastException when the fragment's binding is not a
                    // ConnectBinding, and the same holds for every cast of binding below.
                    val binding = fragment.binding as ConnectBinding
                    ViewUtils.hide(binding.adaptiveBannerLayout)
                    ViewUtils.hide(binding.adFrame)
                    ViewUtils.show(binding.yandexBanner)
                }else{
                    // A View can have only one parent, so the shared adView must be detached from
                    // the screen that held it before it is added here, or addView throws
                    // IllegalStateException.
                    if (AdViewHolder.adView?.parent != null) {
                        (AdViewHolder.adView?.parent as ViewGroup).removeView(AdViewHolder.adView)
                    }
                    // When no shared adView exists, nothing changes and the banner containers keep
                    // their previous visibility.
                    AdViewHolder.adView?.let {
                        val binding = fragment.binding as ConnectBinding
                        // Clearing the container first keeps at most this one banner in it when
                        // the branch runs again.
                        binding.adaptiveBannerLayout.removeAllViews()
                        binding.adaptiveBannerLayout.addView(it)
                        ViewUtils.show(binding.adaptiveBannerLayout)
                        ViewUtils.hide(binding.adFrame)
                        ViewUtils.hide(binding.yandexBanner)
                    }
                }
            }
            8 -> {
                NavigationUtils.navigateTo(fragment, R.id.feedbackFragment, null)
            }
            7 -> {
                NavigationUtils.navigateTo(fragment, R.id.mainFragment, null)
            }
            6 -> {
                // The dialog needs four checks to pass: rating due, at least two counted rating
                // sessions, day_1_rating_dialog_show_new not set, and rating_dialog_show_new not
                // true. For example, rating_sessions_new = 1 shows nothing, while 2 with both
                // flags false goes on.
                if (ConnectFragment.isRatingDue()) {
                    val ratingSessions = prefs?.getInt("rating_sessions_new", 0)!!
                    if (ratingSessions >= 2 && !prefs?.getBoolean("day_1_rating_dialog_show_new", false)!!) {
                        if (prefs?.getBoolean("rating_dialog_show_new", false) != true) {
                            // The day-two session counter is reset as soon as the checks pass,
                            // even when a visible gift box then keeps the dialog from showing.
                            prefs!!.edit { putInt("rating_session_day_2_new", 0) }
                            // The rating dialog is not shown while the gift box is visible
                            if ((fragment.binding as ConnectBinding).giftBoxLayout.visibility != View.VISIBLE) {
                                fragment.activity?.let { activity ->
                                    val nextAction = BindContext(6)
                                    // This handler with code 8 opens the feedback screen, and it
                                    // goes to RatingResultCallback together with nextAction.
                                    val action = ConnectActionHandler(fragment, 8)
                                    val dialog = android.app.Dialog(activity, R.style.AlertDialogTheme)
                                    val binding = RatingItemBinding.inflate(LayoutInflater.from(activity))
                                    dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
                                    dialog.setContentView(binding.root)
                                    dialog.setCancelable(true)
                                    prefs!!.edit {
                                        putBoolean("day_2_rating_dialog_show_new", false)
                                    }
                                    prefs!!.edit {
                                        // Setting this flag before the dialog shows makes the
                                        // check above fail on later calls, so the dialog is not
                                        // shown again while the flag stays true.
                                        putBoolean("day_1_rating_dialog_show_new", true)
                                    }
                                    // A mutable float holder, starting at 0f, that is passed to
                                    // RatingResultCallback so the rating listener can change its
                                    // value.
                                    val ratingScore = kotlin.jvm.internal.Ref.FloatRef()
                                    val window = dialog.window
                                    // getColor with a theme argument needs API level 23 or later.
                                    window?.setBackgroundDrawable(ColorDrawable(activity.resources.getColor(R.color.dialog_bg, activity.theme)))
                                    dialog.show()
                                    ViewUtils.show(binding.btnClose)
                                    ViewExtensions.onSafeClick(binding.btnClose, DialogDismissAction(dialog, 4))

                                    val ratingBar: ScaleRatingBar = binding.ratingBar
                                    // Each rating change goes to RatingResultCallback along with
                                    // the activity, the dialog, its binding and both follow-up
                                    // actions.
                                    ratingBar.setOnRatingChangeListener(RatingResultCallback(ratingScore,
                                        activity, binding, dialog,
                                        nextAction, action))

                                }
                            }
                        }
                    }
                }
            }
            5 -> {
                // Remaining time is the stored end time minus now, clamped at 0. For example, an
                // end at 1,000,000 ms with now at 940,000 ms gives 60,000 ms, and a missing key
                // reads 0, so the result is 0.
                fragment.pendingTime = max(0L, (fragment.giftBoxManager.prefs.getLong(fragment.giftBoxManager.key, 0) - System.currentTimeMillis()))
                // The timer starts with the same clamped remainder and is kept in the fragment's
                // countDownTimer.
                fragment.countDownTimer = GiftBoxTimer(max(0L, (fragment.giftBoxManager.prefs.getLong(fragment.giftBoxManager.key, 0) - System.currentTimeMillis())), fragment).start()
            }
            4 -> {
                // The coroutine is tied to the fragment's lifecycle, so it is cancelled when that
                // lifecycle is destroyed.
                fragment.lifecycleScope.launch {
                    // Time counts as over only when now is strictly later than the stored end
                    // time, and a missing key reads 0, so the box is hidden.
                    val isTimeOver = System.currentTimeMillis() > (fragment.giftBoxManager.prefs.getLong(fragment.giftBoxManager.key, 0))
                    withContext(Dispatchers.Main) {
                        if (isTimeOver) {
                            fragment.binding.let {
                                val binding = it as ConnectBinding
                                ViewUtils.hide(binding.giftBoxLayout)
                                ViewUtils.hide(binding.imgSubscription)
                            }
                        } else {
                            fragment.binding.let {
                                val binding = it as ConnectBinding
                                ViewUtils.show(binding.giftBoxLayout)
                                ViewUtils.show(binding.imgSubscription)
                            }
                            // Replaces the fragment's countDownTimer with a new one for the
                            // remaining time, clamped at 0 as in code 5.
                            fragment.countDownTimer =
                                GiftBoxTimer(millisInFuture = max(
                                    0L,
                                    fragment.giftBoxManager.prefs.getLong(
                                        fragment.giftBoxManager.key, 0
                                    ) - System.currentTimeMillis()), fragment
                                ).start()
                        }
                    }
                }
            }
            3 -> {
                // For these users the gift box and subscription image are hidden directly, while
                // all other users go through fragment.updateGiftBox().
                if (fragment.isRussianOrIranian) {
                    (fragment.binding as ConnectBinding).let {
                        ViewUtils.hide(it.giftBoxLayout)
                        ViewUtils.hide(it.imgSubscription)
                    }
                } else {
                    fragment.updateGiftBox()
                }
            }
            2 -> {
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    // init runs on the main dispatcher with an empty lambda argument, so nothing
                    // here reacts to its outcome.
                    fragment.giftBoxManager.init {}
                }
            }
            13 -> {
                val bundle = Bundle()
                bundle.putBoolean("FROM_GIFT_BOX", true)
                // Same navigation and bundle as code 0.
                NavigationUtils.navigateTo(fragment, R.id.giftFragment, bundle)
            }
            12 -> {
                // The connection time is refreshed before collection starts, and collection runs
                // on Dispatchers.IO in viewModelScope, so it is not tied to this fragment's
                // lifecycle.
                fragment.viewModel.refreshConnectionTime()
                // Nothing is collected while the fragment is detached, because ConnectStateHandler
                // is built from the activity.
                fragment.activity?.let { activity ->
                    fragment.viewModel.viewModelScope.launch(Dispatchers.IO) {
                        fragment.viewModel.collectConnectionStatus(ConnectStateHandler(activity, fragment))
                    }
                }
            }
            1 -> {
                // The home screen's menu button opens the settings ("more") screen.
                NavigationUtils.navigateTo(fragment, R.id.settingsFragment, null)
            }
            0 -> {
                val bundle = Bundle()
                bundle.putBoolean("FROM_GIFT_BOX", true)
                NavigationUtils.navigateTo(fragment, R.id.giftFragment, bundle)
            }
            else -> {
                // Codes not matched above open the feedback screen, the same as code 8.
                NavigationUtils.navigateTo(fragment, R.id.feedbackFragment, null)
            }
        }
        return Unit
    }
}
