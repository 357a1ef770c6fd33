/*
 * Feeds each owner tickFlow value to a new StatsCollector.
 */
package app.connect

class CollectFlowCoroutine(private val owner: ConnectViewModel) {
    suspend fun run() {
        owner.tickFlow.collect(StatsCollector(owner, 0))
    }
}
