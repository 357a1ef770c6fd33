/*
 * Static access to one SharedPreferences instance, set once when the application starts. Every
 * read and write goes through the nullable field. Before the field is set, reads fall back to
 * defaults (false, 0, or a blank ServerModel) or to null, and writes are dropped. Besides the
 * aliases, it holds the subscription state, the free-time countdown, the disabled-app set and the
 * selected server as JSON.
 */
package prefs

import android.content.SharedPreferences
import android.view.View

/**
 * The app's one preferences holder. ApplicationClass sets sharedPreferences to the default
 * SharedPreferences in onCreate; every other name below reads that same field, so a read before
 * it is set gives null.
 */
object AppPreferences {

    @JvmStatic
    var sharedPreferences: SharedPreferences? = null

    /**
     * Five aliases of the same field. Each may be null, and none keeps a copy.
     */
    val preferences: SharedPreferences? get() = sharedPreferences
    val prefs: SharedPreferences? get() = sharedPreferences
    val sharedPrefs: SharedPreferences? get() = sharedPreferences
    val getPrefs: SharedPreferences? get() = sharedPreferences
    @Suppress("PropertyName")
    val PREFS: SharedPreferences? get() = sharedPreferences

    /** Written by ServerManager from the location look-up. */
    val isRussian: Boolean? get() = sharedPreferences?.getBoolean("isRussian", false)
    /**
     * Null while the preferences are unset, and false when the key is missing.
     */
    val isFromIran: Boolean? get() = sharedPreferences?.getBoolean("isFromIran", false)

    /** The banner shown on the connection screens, destroyed when the speed test closes. */
    var connectionBannerAd: View? = null

    /**
     * Here unset preferences read as false rather than null.
     */
    fun isPremium(): Boolean = sharedPreferences?.getBoolean("premium_user", false) ?: false

    /**
     * apply writes to disk in the background, but a read right after it already sees the new value
     * in memory.
     */
    fun putLong(key: String, value: Long) {
        sharedPreferences?.edit()?.putLong(key, value)?.apply()
    }

    /**
     * Package names left out of the tunnel ("disabled_app"). A fresh copy, so callers may add to it
     * and write it back; null while the preferences are not set.
     */
    fun disabledApps(): MutableSet<String>? =
        sharedPreferences?.getStringSet("disabled_app", emptySet())?.toMutableSet()

    fun getDisabledApps(): MutableSet<String>? = disabledApps()

    /** Free VPN time left, in milliseconds ("count_down"; the timer restarts from "count_down_start_val"). */
    fun getRemainingTime(): Long = sharedPreferences?.getLong("count_down", 0L) ?: 0L

    /**
     * Stores the value both as the time left and as the countdown's start value. Example: 600,000
     * puts ten minutes in both keys.
     */
    fun setRemainingTime(millis: Long) {
        sharedPreferences?.edit()?.putLong("count_down", millis)?.putLong("count_down_start_val", millis)?.apply()
    }

    /** Subscription type as validated by the backend: "Fr", "Tr" or "Pr". */
    fun setSubsType(type: String) {
        sharedPreferences?.edit()?.putString("user_type", type)?.apply()
    }

    fun setUserType(type: String) = setSubsType(type)

    /**
     * putLong writes to EXPIRY_TIME and VALIDATION_TIME; setStoredTimeA and setStoredTimeB only
     * forward to these two.
     */
    fun setExpiryTime(millis: Long) = putLong("EXPIRY_TIME", millis)

    fun setValidationTime(millis: Long) = putLong("VALIDATION_TIME", millis)

    fun setStoredTimeA(millis: Long) = setExpiryTime(millis)

    fun setStoredTimeB(millis: Long) = setValidationTime(millis)

    /** Rethrows the failure held by a coroutine's boxed Result (R8 moved this here). */
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        // The class is matched by name, so any other value, including a successful result, passes
        // through. For a failure, the public exception field is read by reflection and thrown as
        // it is.
        if (result != null && result.javaClass.name == "kotlin.Result\$Failure") {
            throw result.javaClass.getField("exception").get(result) as Throwable
        }
    }

    /**
     * The selected server, kept as Gson JSON under "SELECTED_SERVER_UP" (the server screens write
     * it there); ServerModel() (id -1) when none is stored or it does not parse.
     */
    var selectedServer: app.model.ServerModel
        get() = try {
            // Gson returns null for a null string, so a missing key falls through to the blank
            // ServerModel. Malformed JSON throws and is caught below.
            com.google.gson.Gson().fromJson(
                sharedPreferences?.getString("SELECTED_SERVER_UP", null),
                app.model.ServerModel::class.java
            ) ?: app.model.ServerModel()
        } catch (e: Exception) {
            app.model.ServerModel()
        }
        set(value) {
            // The whole model is written as Gson JSON. With no preferences set, the write is
            // dropped without error.
            sharedPreferences?.edit()?.putString("SELECTED_SERVER_UP", com.google.gson.Gson().toJson(value))?.apply()
        }

    // The selected server under the other names its readers use.
    fun selectedServer(): app.model.ServerModel = selectedServer
    fun currentServer(): app.model.ServerModel = selectedServer
    fun activeServer(): app.model.ServerModel = selectedServer
    fun selectedServerModel(): app.model.ServerModel = selectedServer
}
