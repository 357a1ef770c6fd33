package location

import app.servers.LocationLoader
import app.ui.FlowUtils

/** Collects the repository's location flow and hands each value to [LocationResponseSaver]. */
class LocationFetcher(private val viewModel: LocationViewModel) {

    suspend fun fetch() {
        val repo = viewModel.locationRepository
        // Each value emitted by the flow is saved in order through the view model.
        FlowUtils.collectFlow(viewModel, LocationLoader(repo)(), LocationResponseSaver(viewModel)::save)
    }
}
