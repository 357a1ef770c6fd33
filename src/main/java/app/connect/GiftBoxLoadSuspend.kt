package app.connect

// Loads the ISP details through the servers repository.
internal suspend fun loadIsp(viewModel: ConnectViewModel) {
    // Any exception from the fetch propagates to the caller.
    viewModel.serversRepository.fetchIsp()
}
