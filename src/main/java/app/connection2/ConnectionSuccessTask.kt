/*
 * Runnable tasks for the successful-connection screen, chosen by action code in run so they can be
 * posted to a view or given to dialogs. Some tasks only schedule ConnectionSuccessAction codes
 * through runWhenAttached: task 1 schedules code 2, and every other unlisted code schedules code
 * 1. Task 2 passes codes 4 and 5 to the extra-time dialog. Tasks 0, 3 and 4 change the window
 * colours, rebind the native ad or hide the subscription icon, and each first checks that the
 * activity, or the fragment and binding, are still present.
 */
package app.connection2

import app.ads.AdHolder
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.successful_connection_fragment.ConnectionSuccessFragment
import dialogs.DialogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.AppPreferences

class ConnectionSuccessTask(
    val fragment: ConnectionSuccessFragment,
    val action: Int,
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                val activity = fragment.activity
                if (activity != null) {
                    val window = activity.window
                    val drawable = ContextCompat.getDrawable(activity, R.drawable.gradient_background)
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added before the bar colours are set,
                    // because the window draws statusBarColor and navigationBarColor only when
                    // this flag is set.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = ContextCompat.getColor(activity, android.R.color.transparent)
                    window.navigationBarColor = ContextCompat.getColor(activity, R.color.black_new)
                    window.setBackgroundDrawable(drawable)
                }
            }

            1 -> {
                ViewUtils.runWhenAttached(fragment, ConnectionSuccessAction(fragment, 2))
            }

            2 -> {
                val activity = fragment.activity
                if (activity != null) {
                    // The dialog gets code 4, which later schedules code 8 (the extra-time plans
                    // navigation), and code 5, which starts the connection-success coroutine.
                    DialogUtils.showExtraTimeDialog(
                        activity,
                        ConnectionSuccessAction(fragment, 4),
                        ConnectionSuccessAction(fragment, 5)
                    )
                }
            }

            3 -> {
                if (fragment.isAdded) {
                    val b = fragment.binding
                    if (b != null) {
                        val isRussian = AppPreferences.sharedPreferences?.getBoolean("isRussian", false)
                        // For isRussian users, the generic container is emptied and hidden and the
                        // Yandex banner view is shown instead of a native ad.
                        if (isRussian == true) {
                            val adContainer = b.adContainer
                            adContainer.removeAllViews()
                            ViewUtils.hide(adContainer)
                            ViewUtils.show(b.yandexBanner)
                        } else {
                            val ad = AdHolder.nativeAd
                            if (ad != null) {
                                // bindNativeAd runs on the main dispatcher in the view lifecycle
                                // scope, so it is dropped if the view is destroyed first.
                                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                                    fragment.bindNativeAd(b, ad)
                                }
                            }
                        }
                    }
                }
            }

            4 -> {
                if (fragment.isAdded && fragment.binding != null) {
                    val isPremium = AppPreferences.sharedPreferences?.getBoolean("premium_user", false)
                    // The icon is hidden for premium users or once the rating has been shown;
                    // otherwise it is left as it is.
                    if (isPremium!! || fragment.ratingShown) {
                        ViewUtils.hide(fragment.binding!!.imgSubscription)
                    }
                }
            }

            else -> {
                if (fragment.isAdded && fragment.binding != null) {
                    // Code 5 and any code above 5 land here and schedule code 1, which starts the
                    // connection timer.
                    ViewUtils.runWhenAttached(fragment, ConnectionSuccessAction(fragment, 1))
                }
            }
        }
    }
}
