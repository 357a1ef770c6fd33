package location

import app.servers.ConnectionManager
import app.ui.ViewModel

/** ViewModel holding the location repository; the looked-up location reaches the screen as its data. */
class LocationViewModel(
    val locationRepository: ConnectionManager
) : ViewModel() {

    suspend fun saveLocation(response: LocationResponse) {
        stateFlow.emit(app.ui.UiState(data = response))
    }
}
