/*
 * Aliases give helpers role names. Several share one class, such as ServerSyncRepository and
 * CountriesRepository.
 */
package app.servers

// Names under which the helper classes of this package reach the repositories.
typealias ServerSyncRepository = ServerManager
typealias CountriesRepository = ServerManager
typealias LocationRepository = ConnectionManager
typealias ApiClient = api.ApiClient
typealias RequestDispatcher = FeedbackRepository
typealias AuthService = AccountManager
