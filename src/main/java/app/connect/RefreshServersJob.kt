/*
 * Refreshing servers here only reloads the ad configuration.
 */
package app.connect

internal suspend fun ConnectViewModel.refreshServersJob() {
    remoteConfigRepository.loadAdConfig()
}
