package consent

import androidx.fragment.app.FragmentActivity
import app.ads.ConsentCheckListener
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/**
 * Success side of the splash's consent-info request: the form is loaded and shown when the user
 * still has to answer it; its result goes to ConsentCheckListener. [kind] is the splash's tag for
 * this listener (7).
 */
class ConsentUpdateListener(
    private val activity: FragmentActivity,
    private val kind: Int
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, ConsentCheckListener(activity))
    }
}
