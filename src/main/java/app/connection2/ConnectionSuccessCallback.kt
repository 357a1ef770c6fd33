/*
 * Receives boolean ad results for the successful-connection screen and routes them by action code.
 * Codes 1 to 3 forward the result to onAdResult. Code 0 starts an OtherInterstitialState load only
 * when the result is false. Codes 4 and 5 ignore the result and update a rating preference. Codes
 * 6, 7 and any other value hand the result to an AdResultAction scheduled through runWhenAttached.
 */
package app.connection2

import app.ads.OtherInterstitialState
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.successful_connection_fragment.ConnectionSuccessFragment
import app.config.AdConfig
import prefs.AppPreferences

class ConnectionSuccessCallback(
    val fragment: ConnectionSuccessFragment,
    val action: Int,
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        when (action) {
            0 -> {
                if (!result) {
                    val context = fragment.binding!!.root.context
                    OtherInterstitialState.load(context, AdConfig.nativeAdUnitId)
                }
            }

            1 -> { fragment.onAdResult(result) }

            2 -> { fragment.onAdResult(result) }

            3 -> {
                fragment.onAdResult(result)
            }

            4 -> {
                // Codes 4 and 5 are the interstitial completion callbacks from
                // ConnectionSuccessAction code 15. When the fragment qualifies for the rating
                // prompt and rating_dialog_show_new is not true, day_3_rating_dialog_show_new is
                // set to false.
                if (ConnectionSuccessFragment.shouldShowRatingPrompt(fragment)) {
                    val sp = AppPreferences.sharedPreferences
                    if (sp?.getBoolean("rating_dialog_show_new", false) != true) {
                        val editor = AppPreferences.sharedPreferences!!.edit()
                        editor.putBoolean("day_3_rating_dialog_show_new", false)
                        editor.apply()
                    }
                }
            }

            5 -> {
                if (ConnectionSuccessFragment.shouldShowRatingPrompt(fragment)) {
                    val sp = AppPreferences.sharedPreferences
                    if (sp?.getBoolean("rating_dialog_show_new", false) != true) {
                        val editor = AppPreferences.sharedPreferences!!.edit()
                        editor.putBoolean("day_3_rating_dialog_show_new", false)
                        editor.apply()
                    }
                }
            }

            6 -> {
                ViewUtils.runWhenAttached(fragment, AdResultAction(fragment, result))
            }

            7 -> {
                // Code 7 uses the three-argument AdResultAction with variant 0, while unknown
                // codes use variant 2.
                ViewUtils.runWhenAttached(fragment, AdResultAction(result, fragment, 0))
            }

            else -> {
                ViewUtils.runWhenAttached(fragment, AdResultAction(result, fragment, 2))
            }
        }
    }
}
