package app.connect

// load servers with the auto-connect flag
internal suspend fun ConnectViewModel.SetAutoConnectJob(autoConnect: Boolean) {
    // The flag is passed through unchanged; this function adds no other work.
    app.servers.LoadServersCoroutine(serversRepository, autoConnect).run()
}
