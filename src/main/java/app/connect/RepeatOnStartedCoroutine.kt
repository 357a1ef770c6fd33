/*
 * Runs ObserveOperationCoroutine each time the fragment's own lifecycle reaches STARTED and
 * cancels it when the fragment drops below STARTED. The call suspends until the lifecycle is
 * destroyed, and the scope passed in is not used.
 */
package app.connect

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment
import kotlinx.coroutines.CoroutineScope

class RepeatOnStartedCoroutine(
    private val fragment: ConnectFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val state = Lifecycle.State.STARTED
        fragment.repeatOnLifecycle(state, ObserveOperationCoroutine(fragment))
    }
}
