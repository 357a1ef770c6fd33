package di

import repository.LocationRepository

class ScopedFactories(
    val component: MainComponent,
    subComponent: SubComponent
) : N6.e_2, Q6.a_2 {
    /**
     * Each index selects a RepositoryModule case: 0 yields AccountViewModel and 4 yields
     * ConnectionViewModel.
     */
    val repositoryProvider = RepositoryModule(component, this, 0)
    val dataSourceProvider = RepositoryModule(component, this, 1)
    val pingProvider = RepositoryModule(component, this, 2)
    val apiProvider = RepositoryModule(component, this, 3)
    val serversProvider = RepositoryModule(component, this, 4)
    val databaseProvider = RepositoryModule(component, this, 5)
    val proxyListProvider = RepositoryModule(component, this, 6)
    val deviceProvider = RepositoryModule(component, this, 7)

    /**
     * Not cached, so every call returns a new instance.
     */
    fun locationRepository(): LocationRepository = LocationRepository(
        component.apiClientProvider.get()
    )
}
