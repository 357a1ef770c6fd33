package app.feedback

import androidx.fragment.app.FragmentActivity
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.FeedBackType
import kotlinx.coroutines.CoroutineScope

// Picks the message for a feedback type and passes it to the callback.
class FeedbackTypeMessageCoroutine(
    val type: FeedBackType?,
    val activity: FragmentActivity,
    val onResult: (String) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Branch numbers come from the FeedBackType switch mapping; a missing type falls to the default.
        val caseIndex = if (type == null) -1 else FeedbackTypeMapping.byOrdinal[type.ordinal]
        // Cases 1 and 3 share a message, and case 7 uses the same message as the default.
        val string = when (caseIndex) {
            1 -> activity.getString(R.string.servers_location_requested)
            2 -> activity.getString(R.string.fb_thanks_protocol)
            3 -> activity.getString(R.string.servers_location_requested)
            4 -> activity.getString(R.string.fb_thanks_purchase)
            5 -> activity.getString(R.string.fb_thanks_crash)
            6 -> activity.getString(R.string.fb_thanks_other)
            7 -> activity.getString(R.string.fb_thanks_default)
            8 -> activity.getString(R.string.fb_thanks_connectivity)
            else -> activity.getString(R.string.fb_thanks_default)
        }
        // Invoked on whichever dispatcher runs this block, with exactly one message per call.
        onResult(string)
    }
}
