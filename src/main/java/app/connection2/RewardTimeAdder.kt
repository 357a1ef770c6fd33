/*
 * Grants bonusMillis of extra time when invoked. It stamps reward_given_time and updates the
 * stored remaining time. When OpenVPNService.K is true and OpenVPNService.L holds a
 * RemainingTimer, it cancels that timer and replaces it with a new one started from
 * count_down_start_val and the holder's interval.
 */
package app.connection2

import timer.RemainingTimer
import prefs.AppPreferences
import androidx.core.content.edit
import de.blinkt.openvpn.core.OpenVPNService

class RewardTimeAdder(private val bonusMillis: Long) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        AppPreferences.prefs!!.edit { putLong("reward_given_time", currentTime) }

        // A remaining time of 60,000 ms or less is replaced rather than extended. With bonusMillis
        // of 600,000, a remaining 45,000 becomes 600,000, while a remaining 120,000 becomes
        // 720,000.
        if (AppPreferences.getRemainingTime() <= 60000) {
            AppPreferences.setRemainingTime(bonusMillis)
        } else {
            AppPreferences.setRemainingTime(AppPreferences.getRemainingTime() + bonusMillis)
        }

        if (OpenVPNService.K) {
            val holder = OpenVPNService.L
            if (holder != null) {
                val currentTimer = holder.timer as RemainingTimer?
                if (currentTimer != null) {
                    currentTimer.cancel()

                    holder.timer = null

                    // Defaults to 3,600,000 ms when the key is missing; the !! below throws only
                    // if prefs itself is null.
                    val startTime = AppPreferences.prefs?.getLong("count_down_start_val", 60L * 60L * 1000L)

                    // Restart the running countdown from the stored start value
                    val newTimer = RemainingTimer(
                        holder,
                        startTime!!,
                        holder.timerInterval
                    )
                    holder.timer = newTimer
                    newTimer.start()
                }
            }
        }
    }
}
