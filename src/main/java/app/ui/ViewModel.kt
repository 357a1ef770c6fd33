/*
 * Gives every screen view model one shared flow of UiState for fragments to collect.
 */
package app.ui

import androidx.lifecycle.ViewModel as AndroidViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The one base view model of the screens: an androidx ViewModel with the UiState flow that
 * BaseFragment collects (loading, error, data). Every state reaches the screen in order, none is
 * dropped for a later one (a reading for the IP shown beside it); a screen that starts collecting
 * gets the latest.
 */
abstract class ViewModel : AndroidViewModel() {

    /**
     * replay = 1 hands the newest state to a new collector. The 64 extra slots let emit return at
     * once while collectors lag; emit suspends only when they fill.
     */
    val stateFlow = MutableSharedFlow<UiState>(replay = 1, extraBufferCapacity = 64)

    suspend fun emit(state: UiState) {
        stateFlow.emit(state)
    }
}
