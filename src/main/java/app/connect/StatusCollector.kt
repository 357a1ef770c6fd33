package app.connect

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that forwards the view model's state flow to a collector for the view model's
 * lifetime.
 */
class StatusCollector(
    private val viewModel: ConnectViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The flow never completes, so this suspends until the scope is cancelled
        viewModel.connectionTimeFlow.collect(StatsCollector(viewModel, 1))
    }
}
