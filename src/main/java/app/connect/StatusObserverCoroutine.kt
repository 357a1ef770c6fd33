/*
 * Collects the owner's status flow; each status is fully handled before the next.
 */
package app.connect

class StatusObserverCoroutine(private val owner: ConnectViewModel) {
    suspend fun run() {
        owner.readOnlyStatusFlow.collect { status ->
            StatusCollectorCoroutine(owner).run(status)
        }
    }
}
