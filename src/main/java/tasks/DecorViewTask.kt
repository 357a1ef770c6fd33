/*
 * A Runnable holding an activity and a kind that it never reads, so running it has no effect.
 */
package tasks

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity

/**
 * Posted on the decor view after the activity's first layout. It has no body for kind 15, so it
 * runs nothing.
 */
class DecorViewTask(val target: VPNActivity, val kind: Int) : Runnable {
    override fun run() {
    }
}
