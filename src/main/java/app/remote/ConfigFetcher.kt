/*
 * Contract with one suspending step that loads the ad configuration.
 */
package app.remote

/**
 * Loads the ad configuration (ad unit ids and ad flags) from remote config; implemented by
 * app.servers.AdConfigLoader.
 */
interface ConfigFetcher {
    suspend fun loadAdConfig()
}
