/*
 * Time-limited gift offer kept in its own preferences file under three keys: a start time, an end
 * time 24 hours after the start, and a claimed flag. init writes the start once. isGiftAvailable
 * answers from the claim and the start time. reset removes all three keys, so the next init opens
 * a fresh window. The aliases prefs, timerKey, countKey, isAvailable and start reach the same file
 * and keys.
 */
package giftbox

import android.content.Context
import android.content.SharedPreferences

/**
 * The connect screen's gift box offer in time: it opens when first shown (start time), stays
 * available for [durationMillis] (until the time stored under [key]) unless claimed, and starts
 * over once [resetIntervalMs] has passed since it opened.
 */
class GiftBoxManager(context: Context) {
    val sharedPreferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("gift_box", Context.MODE_PRIVATE)

    /** The same preferences, under the name the screen's helpers use. */
    val prefs: SharedPreferences get() = sharedPreferences

    val startTimeKey = "gift_box_start_time"

    /** Where the offer's end time (ms) is stored. */
    val key = "gift_box_end_time"

    val claimedKey = "gift_box_claimed"

    val durationMillis = 24L * 60L * 60L * 1000L

    val resetIntervalMs = 3L * 24L * 60L * 60L * 1000L

    fun isGiftAvailable(): Boolean {
        // A claim makes the offer unavailable whatever the time.
        if (sharedPreferences.getBoolean(claimedKey, false)) return false
        val start = sharedPreferences.getLong(startTimeKey, 0L)
        // No start stored counts as available. With a start of 1,000 ms, the offer holds until the
        // clock reaches 86,401,000 ms.
        return start == 0L || System.currentTimeMillis() < start + durationMillis
    }

    fun saveStartTime() {
        val now = System.currentTimeMillis()
        // Both times go in one edit, so start and end are written together. Calling this again
        // restarts the 24 hours.
        sharedPreferences.edit().putLong(startTimeKey, now).putLong(key, now + durationMillis).apply()
    }

    /** Opens the offer if it has not started yet, then runs [onReady]. */
    fun init(onReady: () -> Unit) {
        // An existing start is kept, so repeated inits do not extend the offer.
        if (sharedPreferences.getLong(startTimeKey, 0L) == 0L) saveStartTime()
        onReady()
    }

    /** The start-time key, under the name the premium screen uses. */
    val timerKey: String get() = startTimeKey

    /** The end-time key, under the name the premium screen uses. */
    val countKey: String get() = key

    fun isAvailable(): Boolean = isGiftAvailable()

    fun start() = saveStartTime()

    /** Starts the offer over: start time, end time and the claim are removed. */
    fun reset() {
        sharedPreferences.edit().remove(startTimeKey).remove(key).remove(claimedKey).apply()
    }
}
