/*
 * Passes a UiState's data to the fragment's onDataLoaded only when the state is not loading, has
 * no error and has non-null data.
 */
package app.ui

class StateDataEmitter<U>(
    private val fragment: BaseFragment<*, U, *>,
    private val state: UiState
) {
    fun handle() {
        if (state.loading) return

        if (state.error != null) return

        state.data?.let {
            fragment.onDataLoaded(it as U)
        }

    }
}
