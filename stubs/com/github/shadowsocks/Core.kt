// Stand-in for the shadowsocks-android core's com.github.shadowsocks.Core: init with the app,
// switchProfile, startService / stopService. No tunnel: the session (enginestub.EngineSession)
// reports states and traffic to the app by broadcast.
package com.github.shadowsocks

import android.app.Application
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import enginestub.EngineSession
import kotlin.reflect.KClass

object Core {
    lateinit var app: Application
    lateinit var configureIntent: KClass<out Any>
    var currentProfile: Profile? = null
        private set
    private var session: EngineSession? = null

    val isRunning: Boolean get() = session?.isActive == true
    val isConnected: Boolean get() = session?.isConnected == true

    fun init(app: Application, configureClass: KClass<out Any>) {
        this.app = app
        configureIntent = configureClass
    }

    fun switchProfile(id: Long): Profile {
        val profile = ProfileManager.getProfile(id) ?: ProfileManager.createProfile()
        currentProfile = profile
        return profile
    }

    fun startService() {
        val profile = currentProfile ?: throw IllegalStateException("No profile selected")
        session?.stop()
        session = EngineSession(app).also {
            // Only the bypass list is honoured: with proxyApps set and bypass false,
            // shadowsocks-android tunnels only the listed apps, but here no app is excluded or
            // restricted.
            it.excludedApps = if (profile.proxyApps && profile.bypass) {
                profile.individual.lines().filter(String::isNotBlank).toSet()
            } else emptySet()
            it.start()
        }
    }

    fun stopService() {
        session?.stop()
        session = null
    }
}
