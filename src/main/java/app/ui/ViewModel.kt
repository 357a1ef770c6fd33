package app.ui

import androidx.lifecycle.ViewModel as AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The one base view model of the screens: an androidx ViewModel with the UiState flow that
 * BaseFragment collects (loading, error, data).
 */
abstract class ViewModel : AndroidViewModel() {

    val stateFlow = MutableStateFlow(UiState())

    suspend fun emit(state: UiState) {
        stateFlow.emit(state)
    }
}
