/*
 * Handles values from three kinds of flows in one FlowCollector, chosen by kind: 0 treats values
 * as ConnectionStatus and drives a ConnectionController, 1 treats them as UiState and renders them
 * on a BaseFragment, and any other kind treats them as IntegrityStatus for a SplashViewModel. The
 * target must be of the type its kind expects, or the casts fail on the first emission. Integrity
 * results are stored in AppPreferences, logged to Firebase Analytics and set on verifyState.
 */
package app.connection

import analytics.AnalyticsHolder
import android.os.Bundle
import androidx.core.content.edit
import shared.IntegrityManagerState
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.ConnectionStatus
import app.servers.ErrorState
import integrity.IntegrityStatus
import integrity.TrustedState
import app.servers.UntrustedState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import prefs.AppPreferences
import splash.SplashViewModel
import app.ui.BaseFragment
import app.ui.UiState

class StatusCollector(val target: Any, val kind: Int) : FlowCollector<Any?> {
    /**
     * Fragments use this constructor, which always selects kind 1.
     */
    constructor(fragment: BaseFragment<*, *, *>) : this(fragment, 1)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> handleStatus(value as ConnectionStatus)       // ObserveStatusCoroutine
            1 -> {
                val state = value as UiState
                val fragment = target as BaseFragment<*, *, *>
                // Rendering switches to the main thread, because emissions may arrive on another
                // dispatcher.
                withContext(Dispatchers.Main) {
                    @Suppress("UNCHECKED_CAST")
                    app.ui.StateDataEmitter(fragment as BaseFragment<*, Any?, *>, state).handle()
                }
            }
            else -> {
                val status = value as IntegrityStatus
                val state = (target as SplashViewModel).verifyState

                // Only TrustedState, UntrustedState and ErrorState act; any other IntegrityStatus
                // leaves the preferences and verifyState unchanged.
                when (status) {
                    is TrustedState -> {
                        // edit from core-ktx applies asynchronously by default, and preferences
                        // must already be initialised or the !! throws.
                        AppPreferences.preferences!!.edit {
                            putBoolean("isAppVerified", true)
                        }
                        state.value = TrustedState

                        // An analytics failure is swallowed, so verifyState is still updated in
                        // every branch.
                        try {
                            val bundle = Bundle().apply {
                                putString("integrity_trusted", "integrity_trusted")
                            }
                            AnalyticsHolder.myFirebaseAnalytics.logEvent("integrity_trusted", bundle)
                        } catch (_: Exception) {
                        }
                    }

                    is UntrustedState -> {
                        AppPreferences.preferences!!.edit {
                            putBoolean("isAppVerified", false)
                        }

                        // Besides the saved flag, the process-wide IntegrityManagerState flag is
                        // cleared and "untrusted" is recorded in a separate edit.
                        IntegrityManagerState.isVerified = false

                        AppPreferences.preferences!!.edit {
                            putBoolean("untrusted", true)
                        }

                        try {
                            val bundle = Bundle().apply {
                                putString("integrity_untrusted", "integrity_untrusted")
                            }
                            AnalyticsHolder.myFirebaseAnalytics.logEvent("integrity_untrusted", bundle)
                        } catch (_: Exception) {
                        }
                        state.value = UntrustedState()
                    }

                    is ErrorState -> {
                        try {
                            val bundle = Bundle().apply {
                                putString("integrity_error", "integrity_error")
                            }
                            AnalyticsHolder.myFirebaseAnalytics.logEvent("integrity_error", bundle)
                        } catch (_: Exception) {
                        }
                        state.value = ErrorState(status.message)
                    }

                    else -> {}
                }

            }
        }
    }

    /**
     * Only NewConnection, StopConnection and Reconnect act, and every other status is ignored.
     */
    suspend fun handleStatus(status: ConnectionStatus) {
        val controller = target as ConnectionController
        when (status) {
            is ConnectionStatus.NewConnection -> controller.requestVpnStart()
            is ConnectionStatus.StopConnection -> {
                if (VpnState.isActive()) {
                    controller.disconnectVpn()
                }
            }
            is ConnectionStatus.Reconnect -> {
                // A reconnect from an active VPN writes -1 to connection_report, disconnects and
                // waits 500 ms before starting again; from an inactive VPN it starts at once.
                if (VpnState.isActive()) {
                    AppPreferences.preferences!!.edit {
                        putInt("connection_report", -1)
                    }
                    // Activity is checked again after the preference write before disconnecting.
                    if (VpnState.isActive()) {
                        controller.disconnectVpn()
                    }
                    delay(500)
                }
                controller.requestVpnStart()
            }
            else -> {

            }
        }
    }
}
