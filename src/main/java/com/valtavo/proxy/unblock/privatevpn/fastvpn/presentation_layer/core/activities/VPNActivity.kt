/*
 * Sets the app language before the activity's context is attached, builds the main screen, and
 * connects VPN status and billing updates to it. onCreate first runs onCreateInjected, which calls
 * onCreateBase to inflate the binding, register the ConnectionController for broadcasts and
 * VpnStatus listeners, and observe billing LiveData. It then updates the day, session and
 * notification counters in AppPreferences, picks the navigation start destination from the intent,
 * and may start a connection through ConnectViewModel. The component manager is created lazily
 * under a lock and also supplies the saved-state holder. On destroy the holder is cleared, a last
 * task may be launched on the activity's own scope, and that scope is then cancelled.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities

import activitysupport.ActivityContextListener
import activitysupport.BindingInflater
import activitysupport.ObserverAdapter
import activitysupport.OnDestroyTask

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.LocaleList

import androidx.activity.viewModels
import androidx.core.content.edit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment

import app.billing.BillingViewModel
import app.billing.DispatchFunction

import util.PrefsEditor

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.AppHelpers
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

import app.connect.ConnectViewModel

import app.connection.ConnectionController
import app.connection.ObserveStatusCoroutine

import databinding.VpnActivityBinding

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

import locale.LocaleContextWrapper

import app.connection.VpnState

import de.blinkt.openvpn.core.VpnStatus

import prefs.AppPreferences

import tasks.DecorViewTask

import app.dialogs.NoOpInsetsListener as InsetsListener

import java.util.Calendar
import java.util.ConcurrentModificationException
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class VPNActivity : AppCompatActivity(), GeneratedComponentManagerHolder {
    /**
     * Assigned only in onCreateInjected, and only when the application is a
     * GeneratedComponentManager, so onDestroyInjected must check isInitialized before using it.
     */
    private lateinit var delegatingAdapter: SavedStateHandleHolder
    lateinit var binding: ViewBinding
    /**
     * Read from the SHOULD_START_FROM_MAIN extra in onCreate; true makes connectFragment the start
     * destination and starts a manual connection, false makes instructionsFragment the start.
     */
    private var shouldStartFromMain = false
    /**
     * Volatile so that the double-checked locking in componentManager publishes a fully built
     * instance to other threads.
     */
    @Volatile
    private var generatedComponentManager: ActivityComponentManager? = null
    private val componentManagerLock = Any()
    var injected = false

    /**
     * Lazy, so the controller is first created in onCreateBase, where it is registered for
     * broadcasts and status listeners.
     */
    private val connectionController by lazy { ConnectionController(this) }

    private val billingViewModel: BillingViewModel by viewModels()

    private val connectViewModel: ConnectViewModel by viewModels()

    /**
     * SupervisorJob keeps one failing child from cancelling the others; onDestroy cancels the
     * whole scope after launching its last job.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * An instance field, so it is true again for every new activity instance; it only turns false
     * after a launcher start counted while the VPN was inactive.
     */
    private var firstLaunch = true

    companion object {
        const val INITIAL_VALUE = 0
    }

    init {
        // Registered in init so the listener is in place before the context becomes available
        // during creation.
        addOnContextAvailableListener(ActivityContextListener(this, 0))
    }

    override fun attachBaseContext(newBase: Context?) {
        // Runs only until the flag is set. The flag is written before the lookup, so a lookup that
        // throws is not retried and the catch stores "en" instead.
        if (!(AppPreferences.preferences?.getBoolean("default_language_selected", false) ?: false)) {
            AppPreferences.preferences!!.edit { putBoolean("default_language_selected", true) }
            try {
                val systemLocale = Resources.getSystem().configuration.locales[0].language.lowercase()
                // The system code "id" is mapped to "in", Java's legacy code for Indonesian. For
                // example, a system language of "id" stores "in" if that code is supported, while
                // an unsupported "fr" stores "en".
                val defaultLanguage = when (systemLocale) {
                    "id" -> "in"
                    else -> systemLocale
                }

                val availableLanguages = AppHelpers.supportedLanguages().map { it.code }
                val safeDefaultLanguage = if (defaultLanguage in availableLanguages) defaultLanguage else "en"

                AppPreferences.preferences!!.edit {
                    putString("locale", safeDefaultLanguage)
                }
            } catch (e: Exception) {
                AppPreferences.preferences!!.edit {
                    putString("locale", "en")
                }
            }
        }

        if (newBase != null) {
            val language = AppPreferences.preferences?.getString("locale", "en")
            val locale = Locale.forLanguageTag(language ?: "en")
            val config: Configuration = newBase.resources.configuration
            // Changes the base context's own Configuration object. LocaleList.setDefault also
            // changes the process-wide default locale list, so stored "in" becomes the default for
            // the whole app.
            config.setLocale(locale)
            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            config.setLocales(localeList)
            // The wrapped configuration context makes resources resolve in the stored language.
            super.attachBaseContext(
                LocaleContextWrapper(newBase.createConfigurationContext(config))
            )
        }
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    override fun componentManager(): ActivityComponentManager {
        if (generatedComponentManager == null) {
            // Second null check inside the lock stops two threads that both saw null from creating
            // two managers.
            synchronized(componentManagerLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = ActivityComponentManager(this)
                }
            }
        }
        return generatedComponentManager!!
    }

    fun onCreateBase(savedInstanceState: Bundle?) {
        // super.onCreate must run before setContentView and before the view models or LiveData
        // observers are used.
        super.onCreate(savedInstanceState)

        val inflatedBinding = BindingInflater.instance.invoke(layoutInflater) as ViewBinding
        AppHelpers.setEdgeToEdge(window, true)
        setContentView(inflatedBinding.root)
        binding = inflatedBinding

        // Register the connection controller for status broadcasts and listeners
        val controller = connectionController
        val filter = IntentFilter()
        filter.addAction("connectionState")
        filter.addAction("connectionStats")
        // The registerReceiver overload that takes an export flag exists from API 33, so older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            controller.context.registerReceiver(controller.receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            controller.context.registerReceiver(controller.receiver, filter)
        }
        // A ConcurrentModificationException is only printed, so creation continues even if a
        // listener was not added.
        try {
            VpnStatus.addStateListener(controller)
            VpnStatus.addByteCountListener(controller)
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        }
        // Called after the receiver and listeners are registered, so the refreshed state does not
        // miss updates that arrive in between.
        controller.refresh()
        val ownerScope = controller.owner.lifecycleScope
        // launchWhenStarted runs the status observer only while the owner is at least STARTED and
        // suspends it below that.
        ownerScope.launchWhenStarted { ObserveStatusCoroutine(controller, null)(this) }

        // Observed with the activity as lifecycle owner, so both observers are removed when it is
        // destroyed.
        billingViewModel.purchaseResults.observe(this, ObserverAdapter(DispatchFunction(25), 0))

        billingViewModel.premiumState.observe(this, ObserverAdapter(DispatchFunction(26), 0))
    }

    /**
     * Wraps the default factory with Hilt's activity factory, which the viewModels() delegates
     * use.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val factory = super.defaultViewModelProviderFactory
        return DefaultViewModelFactories.getActivityFactory(this, factory)
    }

    fun onCreateInjected(savedInstanceState: Bundle?) {
        onCreateBase(savedInstanceState)
        // The holder only exists when the application is a Hilt component manager, so delegatingAdapter can stay
        // uninitialized.
        if (application is GeneratedComponentManager<*>) {
            // Give the retained holder the creation extras when it has none yet
            delegatingAdapter = componentManager().savedStateHandleHolder
            // An invalid holder has no creation extras yet, so it receives this activity's
            // defaultViewModelCreationExtras.
            if (delegatingAdapter.isInvalid) {
                delegatingAdapter.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    fun onDestroyInjected() {
        // Calls the base onDestroy first, then clears the holder when one was assigned.
        super.onDestroy()
        if (this::delegatingAdapter.isInitialized) {
            delegatingAdapter.clear()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        onCreateInjected(savedInstanceState)
        // Posted to the decor view, so the task runs after the current pass of the main message
        // queue.
        window.decorView.post(DecorViewTask(this, 15))

        // A stored time of 0 means no day has been counted yet. Example: the first run stores now
        // and moves DAY_COUNT from 0 to 1. If the saved time is day 100 of a year and today is day
        // 101, DAY_COUNT goes up by 1 and SESSION_COUNT resets to 0. A second run on the same day
        // changes nothing.
        if ((AppPreferences.preferences?.getLong("DAY_COUNT_TIME", 0L) ?: 0L) == 0L) {
            PrefsEditor.putLong(AppPreferences.preferences, "DAY_COUNT_TIME", System.currentTimeMillis())
            PrefsEditor.putLong(
                AppPreferences.preferences, "DAY_COUNT", (AppPreferences.preferences?.getLong("DAY_COUNT", 0) ?: 0L) + 1
            )
        } else {
            val savedDayTime =
                AppPreferences.preferences?.getLong(
                    "DAY_COUNT_TIME",
                    INITIAL_VALUE.toLong()
                ) ?: 0L
            val savedDay =
                Calendar.getInstance().apply { timeInMillis = savedDayTime }
            val currentDay = Calendar.getInstance()
            if (currentDay.get(Calendar.YEAR) > savedDay.get(Calendar.YEAR) || currentDay.get(
                    Calendar.DAY_OF_YEAR
                ) > savedDay.get(Calendar.DAY_OF_YEAR)
            ) {
                PrefsEditor.putLong(AppPreferences.preferences, "DAY_COUNT_TIME", System.currentTimeMillis())
                PrefsEditor.putLong(
                    AppPreferences.preferences, "DAY_COUNT", (AppPreferences.preferences?.getLong("DAY_COUNT", 0) ?: 0L) + 1
                )

                PrefsEditor.putLong(AppPreferences.preferences, "SESSION_COUNT", INITIAL_VALUE.toLong())
            }
        }
        // A null bundle means a fresh start, not a recreation after a configuration change.
        if (savedInstanceState == null) {
            // Counts only a launcher start, and only while firstLaunch is still true for this
            // instance.
            if (intent != null && Intent.ACTION_MAIN == intent.action && intent.categories != null
                && intent.categories.contains(Intent.CATEGORY_LAUNCHER) && firstLaunch
            ) {
                val ratingSessions = AppPreferences.preferences?.getInt("rating_sessions_new", 0)?.plus(1)
                AppPreferences.preferences!!.edit {
                    if (ratingSessions != null) {
                        putInt("rating_sessions_new", ratingSessions)
                    }
                }

                // With the VPN inactive, ATTEMPT_COUNT resets to 0 and SESSION_COUNT and
                // first_session each go up by 1.
                if (!VpnState.isActive()) {
                    PrefsEditor.putLong(AppPreferences.preferences, "ATTEMPT_COUNT", INITIAL_VALUE.toLong())
                    PrefsEditor.putLong(
                        AppPreferences.preferences,
                        "SESSION_COUNT",
                        (AppPreferences.preferences?.getLong("SESSION_COUNT", INITIAL_VALUE.toLong()) ?: 0L) + 1
                    )

                    val newValue = AppPreferences.preferences?.getInt("first_session", 0)!! + 1
                    AppPreferences.preferences!!.edit {
                        putInt(
                            "first_session",
                            newValue
                        )
                    }
                    firstLaunch = false
                }
            } else {
                val fromNotification =
                    intent!!.getBooleanExtra("FROM_NOTIFICATION", false)
                // A PAGE extra of "graph" cancels the notification posted under id 1211;
                // "notification" is the value of Context.NOTIFICATION_SERVICE.
                if ("graph" == this.intent.getStringExtra("PAGE")) {
                    val notificationManager =
                        getSystemService("notification") as NotificationManager
                    notificationManager.cancel(1211)
                }
                if (fromNotification) {
                    val newValue = AppPreferences.preferences?.getInt("notification_session", 0)!! + 1
                    AppPreferences.preferences!!.edit { putInt("notification_session", newValue) }
                }
            }
        }

        // The counters are read here but the values are not used
        AppPreferences.preferences?.getLong("DAY_COUNT", 0L)
        AppPreferences.preferences?.getLong("SESSION_COUNT", 0L)
        AppPreferences.preferences?.getLong("ATTEMPT_COUNT", 0L)

        shouldStartFromMain = intent.getBooleanExtra("SHOULD_START_FROM_MAIN", false)

        // The cast assumes BindingInflater produced a VpnActivityBinding; any other binding type
        // throws here.
        val navHostFragment =
            supportFragmentManager.findFragmentById((binding as VpnActivityBinding).navHostView.id) as NavHostFragment

        // The graph is inflated by hand so its start destination can be set before setGraph
        // installs it.
        val graph =
            navHostFragment.navController.navInflater.inflate(R.navigation.main_graph)

        if (shouldStartFromMain) {
            connectViewModel.startConnection(auto = false)
            graph.setStartDestination(R.id.connectFragment)
        } else {
            graph.setStartDestination(R.id.instructionsFragment)
        }

        navHostFragment.navController.setGraph(graph, null)

        (binding as VpnActivityBinding).navHostView.setOnApplyWindowInsetsListener(InsetsListener(5))
        // On recreation a connection is started with auto = true. If shouldStartFromMain is also
        // set, startConnection runs twice, first with auto = false.
        if (savedInstanceState != null) {
            connectViewModel.startConnection(auto = true)
        }
    }

    override fun onDestroy() {
        onDestroyInjected()

        // Only non-premium users get the job launched on the activity scope
        val premiumPurchased = AppPreferences.preferences?.getBoolean("premium_user", false)!!
        if (!premiumPurchased) {
            // UNDISPATCHED runs the task at once on the current thread until it first suspends, so
            // it starts before scope.cancel below. After that it stops at its next cancellable
            // suspension.
            scope.launch(start = CoroutineStart.UNDISPATCHED) { with(OnDestroyTask(this@VPNActivity)) { invokeSuspend() } }
        }

        // Only resolves the lazily created billing view model
        billingViewModel

        scope.cancel(null)
    }

    /**
     * setIntent is not called, so the intent property keeps returning the launching intent and the
     * new intent's extras are never read.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

    }
}
