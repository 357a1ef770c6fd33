/*
 * Runs connectionStateCollector each time the fragment reaches STARTED and cancels it when the
 * fragment drops below that state. The call suspends until the lifecycle is destroyed.
 */
package app.connect

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment

suspend fun lifecycleStarted(fragment: ConnectFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) { connectionStateCollector(this, fragment) }
}
