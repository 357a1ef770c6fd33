/*
 * Adjusts a posted activity's window layout when the runnable runs.
 */
package callbacks

import android.app.Activity
import androidx.core.view.WindowCompat

/**
 * Posted to the splash's decor view while the privacy panel is still to be answered. Kind 1 lays
 * the window out inside the system bars, so the panel's buttons are not drawn under the
 * navigation bar.
 */
class ActivityRunnable(private val activity: Activity, private val kind: Int) : Runnable {
    override fun run() {
        // Other kinds do nothing, and a finishing activity's window is left unchanged.
        if (kind == 1 && !activity.isFinishing) {
            WindowCompat.setDecorFitsSystemWindows(activity.window, true)
        }
    }
}
