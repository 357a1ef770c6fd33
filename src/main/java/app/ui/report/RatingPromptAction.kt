/*
 * Runs one fragment action chosen by kind. Kinds 0 and 2 show the interstitial ad and kind 1 shows
 * the report ad. Kind 3 and every other kind decide from SharedPreferences counters whether to
 * show the rating dialog. Every read uses a non-null assertion, so
 * AppPreferences.sharedPreferences must be initialised before a rating kind runs.
 */
package app.ui.report

import androidx.core.content.edit
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connection_report_fragment.ConnectionReportFragment
import prefs.AppPreferences

class RatingPromptAction(@JvmField val fragment: ConnectionReportFragment, @JvmField val kind: Int) : Function0<Unit> {
    override fun invoke() {
        val fragment = fragment
        when (kind) {
            0 -> fragment.showInterstitialAd()
            1 -> fragment.showReportAd()
            2 -> fragment.showInterstitialAd()
            3 -> {
                val dayCount = AppPreferences.sharedPreferences?.getLong("RATING_DAY_COUNT", 0L)!!
                // Kotlin's remainder keeps the sign of the dividend, so this holds for day counts
                // 0, 3, 6 and so on. For day 1, -2 % 3 is -2, so the dialog is skipped.
                if ((dayCount - 3) % 3 == 0L) {
                    val isNewRatingShown = AppPreferences.sharedPreferences?.getBoolean("rating_dialog_show_new", false) ?: false
                    if (!isNewRatingShown) {
                        // Before the dialog shows, the day 1 and day 2 flags and the day 2 session
                        // counter are reset, each in its own edit block.
                        AppPreferences.sharedPreferences!!.edit {
                            putBoolean("day_1_rating_dialog_show_new", false)
                        }
                        AppPreferences.sharedPreferences!!.edit {
                            putBoolean("day_2_rating_dialog_show_new", false)
                        }
                        AppPreferences.sharedPreferences!!.edit {
                            putInt("rating_session_day_2_new", 0)
                        }
                        fragment.showRatingDialog()
                    }
                }
            }
            else -> {
                val dayCount = AppPreferences.sharedPreferences?.getLong("RATING_DAY_COUNT", 0L)!!
                // This is 0 on days 1, 4, 7 and so on; for example, day 4 gives 3 % 3 = 0.
                val rateTaskNumber = ((dayCount - 1) % 3).toInt()

                if (rateTaskNumber == 0) {
                    val dialogCount = AppPreferences.sharedPreferences?.getInt("rating_sessions_new", 0)!!
                    // The first path needs exactly one recorded session, the day 1 flag unset and
                    // the rating not yet shown. It then resets the day 2 counter, shows the dialog
                    // and returns, so the second check cannot show it again.
                    if (dialogCount == 1) {
                        val isNewPremiumDialogShownDay1 = AppPreferences.sharedPreferences?.getBoolean("day_1_rating_dialog_show_new", false)!!
                        if (!isNewPremiumDialogShownDay1) {
                            val isNewRatingShown = AppPreferences.sharedPreferences?.getBoolean("rating_dialog_show_new", false) ?: false
                            if (!isNewRatingShown) {
                                AppPreferences.sharedPreferences!!.edit {
                                    putInt("rating_session_day_2_new", 0)
                                }
                                fragment.showRatingDialog()
                                return
                            }
                        }
                    }
                }

                val dayCount2 = AppPreferences.sharedPreferences?.getLong("RATING_DAY_COUNT", 0L)!!
                // The second chance applies only on day 1 with two sessions. For example, day 1
                // with 2 sessions fails the check above because the count is not 1, then shows the
                // dialog here.
                if (dayCount2 == 1L) {
                    val dialogCount2 = AppPreferences.sharedPreferences?.getInt("rating_sessions_new", 0)!!
                    if (dialogCount2 == 2 && !(AppPreferences.sharedPreferences?.getBoolean("rating_dialog_show_new", false)
                            ?: false)) {
                        fragment.showRatingDialog()
                    }
                }
            }
        }
    }
}
