package app.connect

import app.ui.ViewModel as BaseViewModel
import app.remote.ConfigFetcher
import app.remote.RemoteExpRepository
import app.servers.PremiumConfigLoader
import app.servers.ServerManager
import androidx.lifecycle.viewModelScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.ConnectionStatus
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.ConnectionTime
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
     * Replay 6 lets a new collector receive the six most recent ticks.
     */
    val tickFlow = MutableSharedFlow<Int>(replay = 6)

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
    fun startConnection(isAutoConnect: Boolean): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            SetAutoConnectJob(this@ConnectViewModel, isAutoConnect)
        }
    }

    fun refreshConnectionTime() {
        viewModelScope.launch {
            GiftBoxLoadSuspend(this@ConnectViewModel)
        }
    }

    fun collectConnectionStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            ConnectionStatusWatcher(this@ConnectViewModel)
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
}
