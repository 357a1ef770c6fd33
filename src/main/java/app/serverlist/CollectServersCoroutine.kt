package app.serverlist

suspend fun GroupedServersFragment.collectServers() {
    // Suspends for as long as the servers flow keeps emitting.
    getViewModel().repository.serversFlow.collect(ServerCollector(fragment = this))
}
