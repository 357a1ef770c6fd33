/*
 * Exposes Dispatchers.Main through a getter, so work launched on it runs on the UI thread.
 */
package dispatchers

import kotlinx.coroutines.Dispatchers

/** The dispatcher the feedback screen posts its thank-you message on (the main thread). */
object DispatcherHolder {
    val dispatcher get() = Dispatchers.Main
}
