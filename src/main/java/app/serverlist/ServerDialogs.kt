package app.serverlist

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryModel
import dialogs.DialogUtils

/**
 * The dialogs of the server screens, under the names their files call them by (DialogUtils): the
 * no-internet dialog and the snackbar of the shared layer, and the screens' own "request a
 * location", "watch an ad for this server" and "reward failed" dialogs.
 */
object ServerDialogs {

    fun showNoInternetDialog(activity: Activity, onRetry: () -> Any?) = DialogUtils.showNoInternetDialog(activity, onRetry)

    fun showNoNetwork(activity: Activity, onRetry: () -> Any?) = DialogUtils.showNoNetwork(activity, onRetry)

    fun showNetworkDialog(activity: Activity, onRetry: () -> Any?) = DialogUtils.showNetworkDialog(activity, onRetry)

    fun showSnackbar(view: View, message: CharSequence) = DialogUtils.showSnackbar(view, message)

    /**
     * "Request a location" (server tabs, feedback screen): the user picks one of [countries] (the user's own country
     * [currentCountry] is picked at first when listed); Send hands a "LocationMissing" FeedbackModel
     * to [onSubmit], cancelling runs [onDismiss].
     */
    fun showFeedbackDialog(
        activity: Activity,
        countries: List<*>,
        currentCountry: String,
        onSubmit: (Any) -> Any,
        onDismiss: () -> Any?
    ) {
        if (activity.isFinishing || activity.isDestroyed) return
        // Country names (the feedback screen passes CountryModel items, the server tabs names).
        val names = countries.map { (it as? CountryModel)?.name ?: it.toString() }.toTypedArray()
        var picked = names.indexOfFirst { it.equals(currentCountry, ignoreCase = true) }.coerceAtLeast(0)
        AlertDialog.Builder(activity)
            .setTitle(R.string.servers_request_location_title)
            .setSingleChoiceItems(names, if (names.isEmpty()) -1 else picked) { _, which -> picked = which }
            .setPositiveButton(R.string.servers_request_send) { dialog, _ ->
                dialog.dismiss()
                if (names.isNotEmpty()) {
                    val country = names[picked]
                    onSubmit(
                        FeedbackModel(
                            deviceInfo = app.helpers.DialogUtils.deviceInfo(),
                            type = "LocationMissing",
                            message = country,
                            server = country,
                            screen = "servers",
                            date = app.helpers.DialogUtils.formattedDate()
                        )
                    )
                }
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                onDismiss()
            }
            .show()
    }

    fun showCountryPickerDialog(
        activity: Activity,
        countries: List<*>,
        currentCountry: String,
        onSubmit: (Any) -> Any,
        onDismiss: () -> Any?
    ) = showFeedbackDialog(activity, countries, currentCountry, onSubmit, onDismiss)

    /** "Watch a video to use this premium server?": [onResult] gets true when the user agrees. */
    fun showServerDialog(activity: Activity, onResult: (Boolean) -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.servers_watch_ad_title)
            .setMessage(R.string.servers_watch_ad_message)
            .setPositiveButton(R.string.servers_watch_ad) { dialog, _ ->
                dialog.dismiss()
                onResult(true)
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    fun showActivityDialog(activity: Activity, onResult: (Boolean) -> Unit) = showServerDialog(activity, onResult)

    /** The rewarded video could not be shown or was closed early; both buttons close it. */
    fun showDialog(activity: Activity, onDismiss: () -> Any?, onCancel: () -> Any?) {
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setMessage(R.string.servers_reward_failed)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                onDismiss()
            }
            .setOnCancelListener { onCancel() }
            .show()
    }

    fun showTwoButtonDialog(activity: Activity, onDismiss: () -> Any?, onCancel: () -> Any?) =
        showDialog(activity, onDismiss, onCancel)
}
