/*
 * Acts as two unrelated callbacks that read their inputs from the untyped [first] and [second]
 * values. As a rating bar listener it records that the rating dialog was answered, then either
 * opens the store page or returns to the dashboard. As a purchase acknowledgement listener it
 * marks the user premium. Each callback casts [first] and [second] to the types it needs, so the
 * creator must pass the matching pair for the callback that will be invoked.
 */
package app.billing

import app.binding.ConnectionReportBinding
import app.binding.ContainerBinding

import androidx.constraintlayout.widget.ConstraintLayout

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connection_report_fragment.ConnectionReportFragment

import navigation.NavigationUtils

import prefs.AppPreferences as PreferenceStore

import rating.RatingChangeListener as PinChangeListener

import app.billing.BillingViewModel as BillingManager
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

/** Shared callback whose behaviour depends on [type]; [first] and [second] are its captured values. */
class RatingChangeListener(
    public val type: Int,
    public val first: Any?,
    public val second: Any?
) : PinChangeListener, AcknowledgePurchaseResponseListener {

    override fun onRatingChanged(rating: Float, fromUser: Boolean) {
        // Programmatic rating changes are ignored. The flag and navigation run only for user
        // touches, and nothing happens when the fragment is no longer attached to an activity.
        if (fromUser) {
            val fragment = first as ConnectionReportFragment
            val activity = fragment.activity
            if (activity != null) {
                val preferences = PreferenceStore.preferences
                if (preferences != null) {
                    val editor = preferences.edit()
                    editor.putBoolean("rating_dialog_show_new", true)
                    editor.apply()
                }
                // The flag is written whatever the rating. Then, for example, 4.5 opens the store
                // page for the dialog's package and clears the container, while 3.0 clears it and
                // navigates to the dashboard.
                if (rating >= 4f) {
                    val packageName = (second as databinding.AlertDialogDynamicRatingBinding).root.context.packageName
                    ViewUtils.openLink(
                        activity,
                        "https://play.google.com/store/apps/details?id=$packageName"
                    )
                    (fragment.binding!! as ConnectionReportBinding).container.removeAllViews()
                    // Returning here keeps a high rating from also navigating to the dashboard.
                    return
                }
                (fragment.binding!! as ConnectionReportBinding).container.removeAllViews()
                NavigationUtils.navigate(fragment, R.id.nav_dashboard, null)
            }
        }
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        // Response code 0 is the billing library's OK, and a pending purchase is not yet paid.
        // Premium is therefore set only when acknowledgement succeeded and the purchase is past
        // pending. postValue lets this run off the main thread.
        if (billingResult.responseCode == 0 && (first as Purchase).purchaseState != Purchase.PurchaseState.PENDING) {
            (second as BillingManager).isPremium.postValue(true)
        }
    }

}
