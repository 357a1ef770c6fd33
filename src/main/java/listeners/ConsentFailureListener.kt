/*
 * Handles a failed consent-information update. It clears ConsentManager's in-progress flag and, if
 * AdConfig holds a consent callback, calls it with false.
 */
package listeners

import app.ads.ConsentManager
import app.config.AdConfig
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/**
 * Failure side of the splash's consent-info request: the request flag is cleared and the splash is
 * told that ads may not be requested. [kind] is the splash's tag for this listener (27).
 */
class ConsentFailureListener(private val kind: Int) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(formError: FormError) {
        ConsentManager.isRequesting = false
        AdConfig.consentCallback?.invoke(false)
    }
}
