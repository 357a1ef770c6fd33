/*
 * Creates view models for Hilt. The case number, fixed when ScopedFactories builds the provider,
 * picks one of eight view models. get wires that view model to repositories built fresh on every
 * call from MainComponent's providers. Instances made by ScopedFactories pass the same
 * MainComponent as component and as scope.component, so both spellings reach the same providers.
 * An unknown case throws AssertionError carrying that number.
 */
package di

import account.AccountViewModel
import app.core.DelegatingAdapter
import app.prefs.AdLoadListener
import apps.AppContextHolder
import app.billing.BillingViewModel
import connection.ConnectionViewModel
import app.ads.handler.AdEventHandler
import app.servers.FeedbackRepository
import location.LocationViewModel
import purchase.BillingRepository
import app.servers.AccountManager as AccountRepository
import app.servers.ServerManager as CountriesRepository
import app.connect.ConnectViewModel as ServersViewModel
import alretia.AlreTiaViewModel
import app.feedback.FeedbackViewModel
import splash.SplashViewModel as UserViewModel

// The case number selects which view model this provider creates.
class RepositoryModule(val component: MainComponent, val scope: ScopedFactories, val case: Int) : javax.inject.Provider<Any> {
    override fun get(): Any = when (case) {
        // The account repository gets the context and API client, and a new repository is made for
        // each view model.
        0 -> AccountViewModel(
            AccountRepository(
                scope.component.contextProvider.get(),
                scope.component.apiClientProvider.get()
            )
        )
        // BillingRepository is built here with its own new AdEventHandler, while the context and
        // premium config come from the component.
        1 -> BillingViewModel(
            component.contextProvider.get(),
            component.premiumConfigLoaderProvider.get(),
            BillingRepository(
                scope.component.apiClientProvider.get(),
                AdEventHandler()
            )
        )
        // Case 2 creates two separate AdEventHandler instances, one for AdEventHandler and one
        // for CountriesRepository.
        2 -> ServersViewModel(
            CountriesRepository(
                scope.component.contextProvider.get(),
                scope.component.apiClientProvider.get(),
                AdEventHandler(
                    scope.component.contextProvider.get(),
                    AdEventHandler()
                ),
                AdLoadListener(),
                scope.component.serversDbRepositoryProvider.get(),
                scope.component.firestoreProvider.get(),
                AdEventHandler(),
                scope.locationRepository()
            ),
            component.configFetcherProvider.get(),
            component.remoteExpPremiumProvider.get(),
            component.premiumConfigLoaderProvider.get()
        )
        3 -> FeedbackViewModel(
            FeedbackRepository(
                scope.component.contextProvider.get(),
                scope.component.apiClientProvider.get()
            )
        )
        // ConnectionViewModel and LocationViewModel each get a new ConnectionManager from
        // scope.locationRepository, so they do not share one.
        4 -> ConnectionViewModel(
            scope.locationRepository()
        )
        5 -> LocationViewModel(
            scope.locationRepository()
        )
        6 -> {
            // The splash view model receives the API client wrapped in DelegatingAdapter, plus the
            // application context, which is null-checked first.
            val userManager = DelegatingAdapter(scope.component.apiClientProvider.get())
            val context = component.dependencies.context
            dagger.internal.Preconditions.checkNotNullFromProvides(context)
            UserViewModel(userManager, context)
        }
        7 -> AlreTiaViewModel(
            AppContextHolder(
                scope.component.contextProvider.get()
            )
        )
        else -> throw AssertionError(case)
    }
}
