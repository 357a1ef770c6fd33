/*
 * Logs when a search reports no matches.
 */
package billing

import android.util.Log

/**
 * Told by a list search whether nothing matched (kind 16: the country search of
 * TextChangeListener). It captures no view in the code, so it reports the state to the log.
 */
class EmptyStateCallback(private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(isEmpty: Boolean) {
        // A false report, meaning results exist, logs nothing.
        if (isEmpty) Log.d("EmptyStateCallback", "kind $kind: no match")
    }
}
