/*
 * Triggers a remote config fetch through the owner's remoteExpRepository.
 */
package app.connect

class StateRefreshCoroutine(private val owner: ConnectViewModel) {
    suspend fun run() {
        owner.remoteExpRepository.fetchRemoteConfig()
    }
}
