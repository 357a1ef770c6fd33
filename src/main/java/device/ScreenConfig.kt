/*
 * Reads the system-wide configuration rather than an activity's. A smallest width of 600dp or more
 * counts as a tablet.
 */
package device

import android.content.res.Configuration
import android.content.res.Resources

/** Form factor of the device, from the system configuration. */
object ScreenConfig {
    fun isTablet(): Boolean = Resources.getSystem().configuration.smallestScreenWidthDp >= 600

    fun isLandscape(): Boolean =
        Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
