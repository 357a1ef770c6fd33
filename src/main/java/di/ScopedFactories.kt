/*
 * Serves Hilt's per-view-model lookup. Eight RepositoryModule providers, cases 0 to 7, are created
 * once per ScopedFactories instance. getHiltViewModelMap links each view model class name to the
 * provider that builds it, and Hilt's view model factory asks this map when a view model is
 * requested.
 */
package di

import account.AccountViewModel
import alretia.AlreTiaViewModel
import androidx.lifecycle.ViewModel
import app.billing.BillingViewModel
import app.feedback.FeedbackViewModel
import connection.ConnectionViewModel
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.LazyClassKeyMap
import javax.inject.Provider
import location.LocationViewModel
import app.servers.ConnectionManager
import app.connect.ConnectViewModel as ServersViewModel
import splash.SplashViewModel as UserViewModel

class ScopedFactories(
    val component: MainComponent,
    subComponent: SubComponent
) : HiltViewModelFactory.ViewModelFactoriesEntryPoint, ViewModelComponent, GeneratedComponent {
    /**
     * The case number decides the view model, so repositoryProvider with case 0 yields
     * AccountViewModel.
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
     * Returns a new ConnectionManager on every call, so each view model that asks gets its own.
     */
    fun locationRepository(): ConnectionManager = ConnectionManager(
        component.apiClientProvider.get()
    )

    /**
     * Keys are class names, which LazyClassKeyMap matches against Class keys on lookup. The cast
     * is unchecked because RepositoryModule is a Provider<Any>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = LazyClassKeyMap.of(
        mapOf(
            AccountViewModel::class.java.name to repositoryProvider,
            BillingViewModel::class.java.name to dataSourceProvider,
            ServersViewModel::class.java.name to pingProvider,
            FeedbackViewModel::class.java.name to apiProvider,
            ConnectionViewModel::class.java.name to serversProvider,
            LocationViewModel::class.java.name to databaseProvider,
            UserViewModel::class.java.name to proxyListProvider,
            AlreTiaViewModel::class.java.name to deviceProvider
        ) as Map<String, Provider<ViewModel>>
    )

    /**
     * No view model here uses assisted injection, so this map is empty.
     */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
}
