/*
 * Pushes a non-loading UiState carrying the given error into the view model's state flow.
 */
package app.ui

class ErrorEmitter(
    private val viewModel: ViewModel
) {
    suspend fun emitError(error: Throwable) {
        viewModel.stateFlow.emit(UiState(loading = false, error = error))
    }
}
