/*
 * Suspends for one second, then logs a first-user analytics event and makes the countdown panel
 * and its yearly-trial text visible. It then records on the fragment which free-trial offer
 * matches the currently selected plan. It touches views directly, so it must run where UI access
 * is allowed and while the fragment's binding still exists.
 */
package premium.binding

import app.binding.FragmentPremiumBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.premium_fragment.PremiumFragment
import kotlinx.coroutines.delay
import analytics.AnalyticsHolder
import android.os.Bundle
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

suspend fun PremiumFirstUserLogCoroutine(fragment: PremiumFragment) {
                delay(1000)
                val countdown = (fragment.binding as FragmentPremiumBinding).countdown
                // Only the logging is guarded; the view access after it can still throw.
                try {
                    val bundle = Bundle()
                    bundle.putString("IAP_Splash_first_user_135_3_plans", "IAP_Splash_first_user_135_3_plans")
                    AnalyticsHolder.myFirebaseAnalytics.logEvent("IAP_Splash_first_user_135_3_plans", bundle)
                } catch (e: Exception) {
                    // Analytics failures are ignored.
                }
                val root = countdown.root
                ViewUtils.show(root)
                val yearlyTrialC = countdown.yearlyTrialC
                ViewUtils.show(yearlyTrialC)
                // Plans 1, 2 and 3 map to weekly, monthly and yearly; any other value, including
                // an unset one, falls back to weekly.
                when (fragment.viewModel.planState.selectedPlan) {
                    1 -> {
                        fragment.offerType = "weekly-freetrial"
                    }
                    2 -> {
                        fragment.offerType = "monthly-freetrial"
                    }
                    3 -> {
                        fragment.offerType = "yearly-freetrial"
                    }
                    else -> {
                        fragment.offerType = "weekly-freetrial"
                    }
                }
            }
