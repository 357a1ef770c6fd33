package location

import app.servers.ConnectionManager
import app.ui.ViewModel

/** ViewModel holding the location repository. */
class LocationViewModel(
    val locationRepository: ConnectionManager
) : ViewModel()
