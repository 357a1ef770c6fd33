package app.ads

import android.content.Context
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
