/*
 * Collects the servers state flow of the view model's repository, handing each value to an
 * OperationResultCollector. With collectLatest, a new value cancels handling of the previous one
 * that is still running. The scope passed in is not used.
 */
package app.connect

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ObserveOperationCoroutine(
    private val fragment: ConnectFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val v = fragment.getViewModel()
        v.serversRepository
            .serversState
            .collectLatest(OperationResultCollector(fragment))
    }
}
