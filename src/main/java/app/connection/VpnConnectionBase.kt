/*
 * Gives the activity's connection controller one place to turn engine states into ConnectionStatus
 * values, pushed out through the abstract publishStatus. It also starts and stops whichever VPN
 * engine the selected server's protocol needs. A start runs through requestVpnStart, a
 * ConnectionDialogCallback posted to the main thread, and then continueConnection, which asks for
 * VPN consent before startEngine runs. The class casts itself to ConnectionController for its
 * launchers, so only that subclass can use these paths. Status updates from the listener and the
 * stop path are posted to the main looper before publishing.
 */
package app.connection

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import com.github.shadowsocks.Core
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.ConnectionStatus
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.Stats
import de.blinkt.openvpn.core.ConfigParser
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.OpenVPNThread
import de.blinkt.openvpn.core.VPNLaunchHelper
import de.blinkt.openvpn.core.VpnStatus
import org.strongswan.android.logic.CharonVpnService
import prefs.AppPreferences
import java.io.StringReader

/**
 * Base of the activity's connection controller: the receiver for the engines' "connectionState" /
 * "connectionStats" broadcasts, the engines' state listener, the permission chain before a start
 * (notification prompt, then VPN consent) and the start and stop of the engine chosen by the
 * selected server's protocol ("openvpn", "ikev2", "shadowsocks").
 */
abstract class VpnConnectionBase(activity: ComponentActivity) : VpnStatus.StateListener, VpnStatus.ByteCountListener {

    /**
     * context and owner are the same activity, so this object keeps a strong reference to it for
     * as long as it lives.
     */
    val context: Context = activity

    val owner: LifecycleOwner = activity

    /**
     * The receiver is given this base so its broadcasts can call back into it.
     */
    val receiver = ConnectionBroadcastReceiver(this)

    /** The same receiver, under the name the lifecycle observer unregisters. */
    val connectionListener: ConnectionBroadcastReceiver get() = receiver

    /**
     * The listener and the stop path publish through this handler, so subclasses receive status on
     * the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    abstract fun publishStatus(connectionStatus: ConnectionStatus)

    abstract fun publishStats(stats: Stats)

    /** Maps an engine's state text to a status; a text no engine sends gives UNKNOWN. */
    fun getConnectionStatus(state: String): ConnectionStatus = when (state.uppercase()) {
        "CONNECTED" -> ConnectionStatus.CONNECTED
        "CONNECTING", "WAIT", "AUTH", "GET_CONFIG", "ASSIGN_IP", "ADD_ROUTES", "RESOLVE", "TCP_CONNECT",
        "VPN_GENERATE_CONFIG", "USER_VPN_PERMISSION" -> ConnectionStatus.CONNECTING
        "RECONNECTING" -> ConnectionStatus.Retrying
        "DISCONNECTED", "NOPROCESS", "EXITING" -> ConnectionStatus.DISCONNECTED
        "ERROR", "AUTH_FAILED", "NONETWORK", "USER_VPN_PERMISSION_CANCELLED" -> ConnectionStatus.ERROR
        else -> ConnectionStatus.UNKNOWN
    }

    /** Publishes the status of whichever engine is running now (or DISCONNECTED). */
    fun refresh() {
        // Connected is checked before connecting, so if VpnState reports both, the status shown is
        // CONNECTED.
        publishStatus(
            when {
                VpnState.isConnected() -> ConnectionStatus.CONNECTED
                VpnState.isConnecting() -> ConnectionStatus.CONNECTING
                else -> ConnectionStatus.DISCONNECTED
            }
        )
    }

    fun updateConnectionStatus() = refresh()

    /** Start request: the notification prompt gate first, then [continueConnection]. */
    fun requestVpnStart() {
        // Posting defers the gate to a later main-loop turn, so this method returns at once even
        // on the main thread. The callback receives null as its result.
        mainHandler.post { ConnectionDialogCallback(this as ConnectionController, 2).onActivityResult(null) }
    }

    /** Asks for the notification permission; after two declines the gated launcher is used. */
    open fun showNotificationPermissionDialog() {
        val controller = this as ConnectionController
        // The count defaults to 0 when preferences are missing. Example: after one decline the
        // count is 1 and permissionLauncher is used; at 2 or more, notificationLauncher takes
        // over.
        val declines = AppPreferences.preferences?.getInt("notification_dialog", 0) ?: 0
        val launcher = if (declines >= 2) controller.notificationLauncher else controller.permissionLauncher
        launcher.launch("android.permission.POST_NOTIFICATIONS")
    }

    /** Asks for the VPN consent when it is missing, else starts the engine for the selected server. */
    open fun continueConnection() {
        // prepare returns null when this app already holds VPN consent. A non-null intent means
        // the user must approve first, so this call ends there, and the engine is not started
        // here.
        val consent: Intent? = VpnService.prepare(context)
        if (consent != null) {
            (this as ConnectionController).vpnLauncher.launch(consent)
            return
        }
        try {
            startEngine()
        } catch (e: Exception) {
            // Any exception from building or starting the engine is reported as ERROR instead of
            // escaping to the activity.
            e.printStackTrace()
            publishStatus(ConnectionStatus.ERROR)
        }
    }

    private fun startEngine() {
        val server = AppPreferences.activeServer()
        // The split-tunnel set: packages kept out of the tunnel.
        val disabledApps = AppPreferences.preferences?.getStringSet("disabled_app", null)?.toSet() ?: emptySet()
        // The protocol is lowercased, so "IKEv2" and "OpenVPN" still match. Any protocol other
        // than shadowsocks and ikev2 goes to the OpenVPN branch.
        when (server.protocol.lowercase()) {
            "shadowsocks" -> {
                // Shadowsocks prefers the IP address and falls back to the domain when the IP is
                // empty; IKEv2 below does the reverse. A port that is not a number, such as "abc",
                // becomes 8388.
                val profile = ProfileManager.createProfile(
                    Profile(
                        name = server.cityName,
                        host = server.ipaddress.ifEmpty { server.domain },
                        remotePort = server.port.toIntOrNull() ?: 8388,
                        password = server.password,
                        method = server.encryptionMethod,
                        proxyApps = disabledApps.isNotEmpty(),
                        bypass = true,
                        individual = disabledApps.joinToString("\n")
                    )
                )
                // The new profile is made current before the service starts, so the service starts
                // with the profile just created.
                Core.switchProfile(profile.id)
                Core.startService()
            }
            "ikev2" -> CharonVpnService.connect(
                context,
                Intent(context, CharonVpnService::class.java)
                    .putExtra(CharonVpnService.KEY_GATEWAY, server.domain.ifEmpty { server.ipaddress })
                    .putExtra(CharonVpnService.KEY_USERNAME, server.username)
                    .putExtra(CharonVpnService.KEY_PASSWORD, server.password)
                    .putStringArrayListExtra(CharonVpnService.KEY_EXCLUDED_APPS, ArrayList(disabledApps))
            )
            else -> {
                // OpenVPN takes its full config from serverContent. The city name and credentials
                // from the server record then overwrite whatever the config set.
                val parser = ConfigParser()
                parser.parseConfig(StringReader(server.serverContent))
                val profile = parser.convertProfile()
                profile.mName = server.cityName
                profile.mUsername = server.username
                profile.mPassword = server.password
                // The listed apps are treated as excluded rather than allowed, which matches the
                // split-tunnel meaning used for the other two engines.
                profile.mAllowedAppsVpn = HashSet(disabledApps)
                profile.mAllowedAppsVpnAreDisallowed = true
                VPNLaunchHelper.startOpenVpn(profile, context)
            }
        }
    }

    /** Stops whichever engine runs (OpenVPN, shadowsocks, then IPsec), as the app's other stop path does. */
    fun disconnectVpn() {
        // When the connection stopped, for the connection report (read by reportPrompt).
        AppPreferences.preferences?.edit()?.putLong("connection_stop_time", System.currentTimeMillis())?.apply()
        // At most one engine is stopped, checked in the order OpenVPN, shadowsocks, IPsec.
        // DISCONNECTED is published directly only when none of them is running.
        mainHandler.post {
            try {
                if (OpenVPNService.K) {
                    OpenVPNThread.stop()
                } else if (Core.isRunning) {
                    Core.stopService()
                } else if (CharonVpnService.isIpsecConnected()) {
                    CharonVpnService.disconnect()
                } else {
                    publishStatus(ConnectionStatus.DISCONNECTED)
                }
            } catch (e: Exception) {
                // A failure while stopping is only printed; no status is published for it.
                e.printStackTrace()
            }
        }
    }

    // OpenVPN's listener calls: the state goes the same way as the broadcast; the traffic is
    // published by the "connectionStats" broadcast.
    override fun updateState(
        state: String, logmessage: String, localizedResId: Int,
        level: de.blinkt.openvpn.core.ConnectionStatus, intent: Intent?
    ) {
        val status = getConnectionStatus(state)
        // UNKNOWN results are dropped rather than published, so a state text outside the map
        // leaves the shown status unchanged.
        if (status != ConnectionStatus.UNKNOWN) mainHandler.post { publishStatus(status) }
    }

    /**
     * The connected profile's uuid is not used by this class.
     */
    override fun setConnectedVPN(uuid: String) {}

    override fun updateByteCount(inBytes: Long, outBytes: Long, diffIn: Long, diffOut: Long) {}
}
