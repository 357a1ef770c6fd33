/*
 * After a short wait, shows the rating dialog if the fragment is still attached, the fragment's
 * own check allows it and neither stored flag is set, and marks the day-2 flag before showing.
 */
package app.connection2

import dialogs.DialogUtils
import prefs.AppPreferences
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.successful_connection_fragment.ConnectionSuccessFragment
import kotlinx.coroutines.delay

class RatingPromptJob(
    private val fragment: ConnectionSuccessFragment,
) {
    suspend fun execute() {
        // delay suspends and can be cancelled, and the fragment may detach meanwhile, so the
        // attachment check must come after it.
        delay(700)

        if (!fragment.isAdded || fragment.activity == null || fragment.activity?.isFinishing == true) {
            return
        }

        if (!ConnectionSuccessFragment.shouldShowRatingPrompt(fragment)) {
            return
        }

        val preferences = AppPreferences.preferences
        if (preferences?.getBoolean("rating_dialog_show_new", false) == true) {
            return
        }
        if (preferences!!.getBoolean("day_2_rating_dialog_show_new", false)) {
            return
        }
        val dayThreeEdit = preferences.edit()
        dayThreeEdit.putBoolean("day_3_rating_dialog_show_new", false)
        dayThreeEdit.apply()
        if (preferences.getBoolean("day_2_rating_dialog_show_new", false)) {
            return
        }

        // The day-2 flag is written before the dialog opens, so later runs return at the earlier
        // check.
        val edit = preferences.edit()
        edit.putBoolean("day_2_rating_dialog_show_new", true)
        edit.apply()

        fragment.activity?.let {
            DialogUtils.showRatingDialog(
                it,
                {},
            ) { rating ->
                fragment.handleRatingPromptResult(rating)
            }
        }
    }
}
