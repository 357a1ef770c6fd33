// Stand-in for the free-time countdown of the app's OpenVPN engine fork (held in
// de.blinkt.openvpn.core.OpenVPNService.timer): counts the remaining time down and ends the
// session when it runs out.
package timer

import android.os.CountDownTimer
import de.blinkt.openvpn.core.OpenVPNService

class RemainingTimer(
    private val holder: OpenVPNService,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        holder.remainingMillis = millisUntilFinished
    }

    override fun onFinish() {
        holder.remainingMillis = 0L
        holder.timer = null
        holder.stopVPN()
    }
}
