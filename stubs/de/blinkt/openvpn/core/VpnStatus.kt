// Stand-in for OpenVPN for Android's (ics-openvpn) de.blinkt.openvpn.core.VpnStatus: the registry
// of state and byte-count listeners that the engine calls back.
package de.blinkt.openvpn.core

import android.content.Intent
import java.util.concurrent.CopyOnWriteArrayList

object VpnStatus {
    interface StateListener {
        fun updateState(state: String, logmessage: String, localizedResId: Int, level: ConnectionStatus, intent: Intent?)
        fun setConnectedVPN(uuid: String)
    }

    interface ByteCountListener {
        fun updateByteCount(inBytes: Long, outBytes: Long, diffIn: Long, diffOut: Long)
    }

    private val stateListeners = CopyOnWriteArrayList<StateListener>()
    private val byteCountListeners = CopyOnWriteArrayList<ByteCountListener>()
    private var lastState: String = "NOPROCESS"
    private var lastLevel: ConnectionStatus = ConnectionStatus.LEVEL_NOTCONNECTED

    @JvmStatic
    fun addStateListener(listener: StateListener) {
        if (stateListeners.addIfAbsent(listener)) {
            listener.updateState(lastState, "", 0, lastLevel, null)
        }
    }

    @JvmStatic
    fun removeStateListener(listener: StateListener) {
        stateListeners.remove(listener)
    }

    @JvmStatic
    fun addByteCountListener(listener: ByteCountListener) {
        byteCountListeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeByteCountListener(listener: ByteCountListener) {
        byteCountListeners.remove(listener)
    }

    @JvmStatic
    fun updateStateString(state: String, msg: String, resId: Int, level: ConnectionStatus) {
        lastState = state
        lastLevel = level
        for (l in stateListeners) l.updateState(state, msg, resId, level, null)
    }

    @JvmStatic
    fun updateByteCount(inBytes: Long, outBytes: Long, diffIn: Long, diffOut: Long) {
        for (l in byteCountListeners) l.updateByteCount(inBytes, outBytes, diffIn, diffOut)
    }
}

enum class ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NONETWORK,
    LEVEL_NOTCONNECTED,
    LEVEL_START,
    LEVEL_AUTH_FAILED,
    LEVEL_WAITING_FOR_USER_INPUT,
    UNKNOWN_LEVEL
}
