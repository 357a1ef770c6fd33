/*
 * Builds app-wide dependencies on demand. One provider class serves ten kinds of object, chosen by
 * the case number fixed at construction, and get either creates the object or pulls parts from
 * MainComponent's providers. No branch caches its result, so sharing depends on how MainComponent
 * holds these providers. The application context comes from Hilt's context module through the
 * extension property at the bottom.
 */
package di

import androidx.room.Room
import api.ApiClient
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Preconditions
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.local.db.VPNDatabase
import app.servers.AdConfigLoader as ConfigRepository
import app.servers.ServerFetcher as ExperimentRepository
import app.servers.PremiumConfigLoader
import app.servers.ServerRepository
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

// The case number selects which dependency this provider creates.
class CoreModule(val component: MainComponent, val case: Int) : javax.inject.Provider<Any> {
    override fun get(): Any = when (case) {
        0 -> {
            val context = component.dependencies.context
            // checkNotNullFromProvides throws instead of passing null on, so a missing context
            // fails here rather than in a consumer.
            Preconditions.checkNotNullFromProvides(context)
            context
        }
        1 -> {
            val moshi = component.moshiProvider.get()
            // The base URL ends in a slash, as Retrofit requires for relative endpoint paths, and
            // JSON goes through the Moshi instance from moshiProvider.
            val apiClient = Retrofit.Builder()
                .baseUrl("https://api.service.example/")
                .client(backend.HostRedirect.client())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
                .create(ApiClient::class.java)
            Preconditions.checkNotNullFromProvides(apiClient)
            apiClient
        }
        // KotlinJsonAdapterFactory lets Moshi map Kotlin classes by reflection, including
        // constructor parameters with default values.
        2 -> Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        3 -> PremiumConfigLoader(component.remoteConfigProvider.get())
        4 -> {
            val remoteConfig = Firebase.remoteConfig
            Preconditions.checkNotNullFromProvides(remoteConfig)
            remoteConfig
        }
        5 -> ServerRepository(
            component.vpnDatabaseProvider.get()
        )
        6 -> {
            val context = component.dependencies.context
            Preconditions.checkNotNullFromProvides(context)
            // With destructive fallback, a schema version change that has no migration drops and
            // recreates the "private_vpn" database, losing stored rows.
            Room.databaseBuilder(
                context, VPNDatabase::class.java, "private_vpn"
            ).fallbackToDestructiveMigration().build()
        }
        7 -> {
            val firestore = FirebaseFirestore.getInstance()
            Preconditions.checkNotNullFromProvides(firestore)
            firestore
        }
        8 -> {
            val context = component.dependencies.context
            Preconditions.checkNotNullFromProvides(context)
            // ConfigRepository gets both the checked context and the remote config instance from
            // remoteConfigProvider.
            ConfigRepository(
                context,
                component.remoteConfigProvider.get()
            )
        }
        9 -> {
            val context = component.dependencies.context
            Preconditions.checkNotNullFromProvides(context)
            ExperimentRepository(
                component.remoteConfigProvider.get()
            )
        }
        else -> throw AssertionError(case)
    }
}

/** The application context that Hilt's context module provides. */
val ApplicationContextModule.context: android.content.Context
    get() = ApplicationContextModule_ProvideContextFactory.provideContext(this)
