/*
 * Turns a loader's Result flow into view-model states: Loading becomes a loading state, Success
 * data goes to the caller's block, and any failure becomes an error state.
 */
package app.ui

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.Result
import kotlinx.coroutines.flow.Flow

/** Collects a loader's Result flow into a view model: Loading shows as loading, Success goes to [block]. */
object FlowUtils {
    suspend fun <T> collectFlow(viewModel: ViewModel, flow: Flow<Result<T>>, block: suspend (T) -> Unit) {
        try {
            flow.collect { result ->
                when (result) {
                    is Result.Loading -> LoadingEmitter(viewModel).emitLoading()
                    is Result.Success -> block(result.data)
                }
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancellation is rethrown so that stopping the collecting coroutine is not shown as
            // an error.
            throw e
        } catch (e: Exception) {
            // Any other exception, from the flow or from block, ends collection and is reported
            // once.
            ErrorEmitter(viewModel).emitError(e)
        }
    }
}
