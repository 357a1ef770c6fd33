/*
 * A function object that inflates the activity's view binding from a LayoutInflater and is shared
 * through one static instance.
 */
package activitysupport

import android.view.LayoutInflater
import databinding.VpnActivityBinding

/** Inflates the activity's view binding. */
class BindingInflater : (LayoutInflater) -> VpnActivityBinding {
    override fun invoke(inflater: LayoutInflater): VpnActivityBinding = VpnActivityBinding.inflate(inflater)

    companion object {
        // @JvmField exposes the instance to Java callers as a plain static field.
        @JvmField
        val instance = BindingInflater()
    }
}
