/*
 * Gets the location flow from the repository connection and passes it to FlowUtils.collectFlow
 * with a handler that forwards each LocationModel to LocationResponseCoroutine.
 */
package app.speedtest2

import app.ui.FlowUtils

suspend fun LocationFlowCoroutine(repository: LocationRepository) {
    val f = repository.connection.getLocation()
    FlowUtils.collectFlow(repository, f) { locationData ->
        LocationResponseCoroutine(locationData, repository)
    }
}
