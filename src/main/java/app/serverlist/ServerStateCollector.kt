/*
 * Collects the repository's serversState, reached through the fragment's view model, into a
 * ServerCollector, and run stays suspended while collection continues.
 */
package app.serverlist

class ServerStateCollector(
    private val fragment: ServerListFragment
) {
    suspend fun run() {
        val state = fragment.getViewModel().serversRepository.serversState
        state.collect(ServerCollector(fragment))
    }
}
