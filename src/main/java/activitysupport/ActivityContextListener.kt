/*
 * Runs Hilt's one-time activity setup when the activity's context becomes available; the
 * activity's injected flag stops it from repeating.
 */
package activitysupport

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import activity.ActivityInjector
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity

/**
 * The listener Hilt's generated activity base adds in its constructor: once a context is
 * available, the activity's component is built and cast to its injector (nothing is injected).
 */
class ActivityContextListener(private val activity: VPNActivity, private val kind: Int) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        // The flag is set before the cast, so a later context callback finds it true and does
        // nothing.
        if (!activity.injected) {
            activity.injected = true
            activity.generatedComponent() as ActivityInjector
        }
    }
}
