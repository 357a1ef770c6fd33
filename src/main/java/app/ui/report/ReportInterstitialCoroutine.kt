/*
 * Runs report-screen follow-ups after a 300 ms pause. When the report was opened from inside the
 * app, it may show a disconnect interstitial chosen by the isRussian preference. It then queues
 * RatingPromptAction work through ViewUtils.runWhenAttached: index 4 only while
 * AdConfig.ratingPromptShown is false, and index 3 on every run.
 */
package app.ui.report

import app.ads.ConnectionEvent
import app.ads.DisconnectInterstitialState
import app.ads.DisconnectedAction
import app.billing.DispatchFunction
import app.core.TypedHolder
import app.ui.report.RatingPromptAction as Observer
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connection_report_fragment.ConnectionReportFragment
import kotlinx.coroutines.delay
import prefs.AppPreferences
import app.config.AdConfig

suspend fun ConnectionReportFragment.reportInterstitialCoroutine() {
        delay(300)
        // Checked after the delay, since the fragment may have been removed or lost its binding
        // while suspended.
        if (isAdded && binding != null) {
            activity?.let { ctx ->
                if (showReportFromInsideApp) {
                    if (AppPreferences.sharedPreferences?.getBoolean("isRussian", false) == true) {
                        val finalAdAction = DispatchFunction(16)
                        // Premium users skip the ad, and finalAdAction runs at once with false. A
                        // null interstitialAd reaches the same call through the elvis fallback.
                        if (AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!)
                            finalAdAction.invoke(false)
                        else {
                            ConnectionEvent.interstitialAd?.apply {
                                setAdEventListener(
                                    TypedHolder(finalAdAction, 20)
                                )
                                show(ctx)
                            } ?: finalAdAction.invoke(false)
                        }

                    } else {
                        val onDismiss = DisconnectedAction(6)
                        DisconnectedAction(onDismiss, 7)
                        // In this branch premium users simply get no interstitial, and no other
                        // action runs in its place.
                        if (!AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!)
                            DisconnectInterstitialState.interstitialAd?.show(ctx)
                    }
                }

                if (!AdConfig.ratingPromptShown) {
                    // The flag is set before scheduling, so later runs skip this block.
                    AdConfig.ratingPromptShown = true
                    activity?.let {
                        ViewUtils.runWhenAttached(this, Observer(this, 4))
                    }
                }

                activity?.let {
                    ViewUtils.runWhenAttached(this, Observer(this, 3))
                }
            }
        }
}
