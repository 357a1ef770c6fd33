package location

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.LocationModel

/** Maps a [LocationModel] to a [LocationResponse] and hands it to the view model. */
class LocationResponseSaver(private val viewModel: LocationViewModel) {

    /**
     * Copies the fields one to one and keeps their order, so swapping two same-typed fields would
     * compile silently.
     */
    suspend fun save(model: LocationModel) {
        viewModel.saveLocation(
            LocationResponse(
                model.latitude,
                model.longitude,
                model.timeZone,
                model.ip,
                model.city,
                model.countryCode
            )
        )
    }
}
