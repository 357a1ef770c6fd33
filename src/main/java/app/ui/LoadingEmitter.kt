/*
 * Pushes a loading UiState, with no error or data, into the view model's state flow.
 */
package app.ui

class LoadingEmitter(
    private val viewModel: ViewModel
) {
    suspend fun emitLoading() {
        viewModel.stateFlow.emit(UiState(loading = true))
    }
}
