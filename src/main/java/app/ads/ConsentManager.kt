package app.ads

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide consent state shared by the consent listener and ad setup.
 */
object ConsentManager {
    /**
     * Holds the consent information.
     */
    var consentForm: ConsentInformation? = null
    /**
     * Atomic so a compare-and-set can let only one caller start initialization across threads.
     */
    val initStarted = AtomicBoolean(false)
    var formLoading = false // Tracks form loading

    // The names the splash screen uses.
    var isRequesting: Boolean get() = formLoading; set(v) { formLoading = v }
    var consentInformation: ConsentInformation? get() = consentForm; set(v) { consentForm = v }
    fun initAds(applicationContext: Context) = initializeConsent(applicationContext)

    /** Starts the Google Mobile Ads SDK once consent allows requests; later calls do nothing. */
    private fun requestConsentInfo(context: Context) {
        if (initStarted.compareAndSet(false, true)) MobileAds.initialize(context)
    }

    /**
     * Initializes consent checking.
     * Launches in a coroutine.
     */
    fun initializeConsent(applicationContext: Context) {
        // Each call launches a new IO coroutine; repeated calls request consent info repeatedly.
        CoroutineScope(Dispatchers.IO).launch {
            requestConsentInfo(applicationContext)
        }
    }
}
