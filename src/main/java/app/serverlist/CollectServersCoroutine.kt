/*
 * Feeds each serversState emission from the view model's repository to a ServerCollector.
 */
package app.serverlist

suspend fun GroupedServersFragment.collectServers() {
    getViewModel().serversRepository.serversState.collect(ServerCollector(fragment = this))
}
