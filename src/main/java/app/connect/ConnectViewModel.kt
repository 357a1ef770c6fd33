package app.connect

import app.ui.ViewModel as BaseViewModel
import app.remote.ConfigFetcher
import app.servers.ServerFetcher as RemoteExpRepository
import app.servers.PremiumConfigLoader
import app.servers.ServerManager
import androidx.lifecycle.viewModelScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.ConnectionStatus
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.ConnectionTime
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.Stats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ConnectViewModel(
    val serversRepository: ServerManager,
    val remoteConfigRepository: ConfigFetcher,
    val remoteExpRepository: RemoteExpRepository,
    val remoteSplashPremiumExpRepository: PremiumConfigLoader
) : BaseViewModel() {

    /**
     * Starts UNKNOWN until a status is emitted; the read-only view is exposed as connectionStatus.
     */
    val statusFlow = MutableStateFlow<ConnectionStatus>(ConnectionStatus.UNKNOWN)

    val connectionStatus = statusFlow.asStateFlow()

    /**
     * The latest upload/download speeds, as published from the connectionStats broadcast.
     */
    val tickFlow = MutableStateFlow(Stats("0 b/s", "0 b/s"))

    /**
     * Holds the text shown before any timer update.
     */
    val connectionTimeFlow = MutableStateFlow(ConnectionTime("00 : 00 : 00"))

    var statusJob: Job? = null
    var connectionJob: Job? = null
    var timerJob: Job? = null

    /**
     * Each job is cancelled and then nulled, so a later start sees no stale job; calling this
     * twice is harmless.
     */
    fun cancelJobs() {
        connectionJob?.cancel(null)
        connectionJob = null
        statusJob?.cancel(null)
        statusJob = null
        timerJob?.cancel(null)
        timerJob = null
    }

    /**
     * Returns the job so the caller can wait on or cancel the connect attempt.
     */
    fun startConnection(auto: Boolean = false): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            SetAutoConnectJob(auto)
        }
    }

    fun refreshConnectionTime() {
        viewModelScope.launch {
            loadIsp(this@ConnectViewModel)
        }
    }

    fun collectConnectionStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            watchConnectionStatus(this@ConnectViewModel)
        }
    }

    fun emitReconnect() {
        viewModelScope.launch(Dispatchers.IO) {
            statusFlow.emit(ConnectionStatus.Reconnect)
        }
    }

    fun emitStatus(status: ConnectionStatus) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the three listed states are forwarded; any other status, including Reconnect,
            // is dropped, and emitReconnect sends that one instead.
            when (status) {
                ConnectionStatus.CONNECTING -> statusFlow.emit(ConnectionStatus.CONNECTING)
                ConnectionStatus.CONNECTED -> statusFlow.emit(ConnectionStatus.CONNECTED)
                ConnectionStatus.DISCONNECTED -> statusFlow.emit(ConnectionStatus.DISCONNECTED)
                else -> {}
            }
        }
    }

    /** Read-only status under the names its readers use. */
    val readOnlyStatusFlow get() = connectionStatus
    val connectionState get() = connectionStatus
    val vpnStatus get() = connectionStatus

    /** A server load succeeded: the connect screen shows the server it chose. */
    val showVpnListDialogEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Status changes to connect-screen events (runs until cancelled). */
    suspend fun observeConnection() = StatusObserverCoroutine(this).run()

    /** Speed stats to connect-screen events (runs until cancelled). */
    suspend fun observeStatus() = CollectFlowCoroutine(this).run()

    /** Connection time to connect-screen events (runs until cancelled). */
    suspend fun runTimer() = kotlinx.coroutines.coroutineScope { StatusCollector(this@ConnectViewModel).invoke(this) }

    /** Sends a screen event to the connect screens (as the data of a UiState). */
    suspend fun emit(event: ConnectionEvent) = stateFlow.emit(app.ui.UiState(data = event))

    /** The same, under the name StatsCollector (Java) calls. */
    suspend fun emitEvent(event: ConnectionEvent) = emit(event)

    fun updateStatus(status: ConnectionStatus) {
        statusFlow.value = status
    }

    fun updateConnectionStatus(status: ConnectionStatus) = updateStatus(status)

    /** Stop request: the controller stops the engine when a tunnel is up or coming up. */
    fun disconnectVpn() {
        viewModelScope.launch(Dispatchers.IO) { stopConnectionJob() }
    }

    fun disconnect() = disconnectVpn()

    /** Connect again (to the newly selected server): the controller stops the old tunnel first. */
    fun requestReconnect() = emitReconnect()

    fun connectSelectedServer() = emitReconnect()

    fun completeServerSwitch() = emitReconnect()

    /** Nothing is held before a switch; the switch itself is [connectSelectedServer]. */
    fun prepareConnection() {}

    fun prepareServerSwitch() = prepareConnection()

    /** Test mode: the connected state is shown without the engine. */
    fun onConnectedInTestMode() = emitStatus(ConnectionStatus.CONNECTED)

    /** The success screen's start: it is sent the selected server. */
    fun connectViewsAction() {
        viewModelScope.launch { DelayedEmitCoroutine(this@ConnectViewModel).run() }
    }

    /** The split-tunnel switch (allow all / bypass all): the running tunnel is stopped so the new
     *  exclusions in "disabled_app" take effect on the next connect. */
    fun includeAllAppsBySmartSwipeVPN(allowAll: Boolean, bypassAll: Boolean) {
        if (allowAll || bypassAll) disconnectVpn()
    }

    /** "Country - Server - (ov/ik/ss)" names with their flags, for the feedback dialog. */
    suspend fun loadServersNameList(): List<Pair<String, String>> = loadCountryServersJob()

    /** The servers repository, under the name the splash screen uses. */
    val repository: ServerManager get() = serversRepository

    /** Remote experiment and premium-screen config (splash). */
    fun loadInitialData() {
        viewModelScope.launch(Dispatchers.IO) {
            StateRefreshCoroutine(this@ConnectViewModel).run()
            ObserveStateCoroutine(this@ConnectViewModel).run()
        }
    }

    /** Remote ad config (splash). */
    fun loadRemoteData() {
        viewModelScope.launch(Dispatchers.IO) { refreshServersJob() }
    }
}
