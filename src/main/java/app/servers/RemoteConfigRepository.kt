/*
 * Contract with one suspending step that fetches remote config.
 */
package app.servers

/** Loads the language-native experiment from remote config (implemented by ServerFetcher). */
interface RemoteConfigRepository {
    suspend fun fetchRemoteConfig()
}
