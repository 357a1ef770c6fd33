/*
 * Runs app-wide setup at each process start: records the device ABI flag, loads the native
 * library, installs default preferences, runs the initializers, starts billing setup in the
 * background, and requests the Firebase installation id and push token. It ends by creating the
 * app-open ad manager, which follows both activity and process lifecycles.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn

import app.ads.AppOpenAdManager

import flags.SuccessfulInterstitialFlags

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import di.AppInitializer
import di.BaseApplication
import startup.InitBillingTask

import prefs.AppPreferences

import kotlin.coroutines.CoroutineContext

import android.os.Build
import android.preference.PreferenceManager

import androidx.lifecycle.ProcessLifecycleOwner

import com.dani.notifications.firebase.MessagingService
import com.github.shadowsocks.Core
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.google.android.gms.tasks.Task
import app.callbacks.SwitchingCallback
import com.valtavo.proxy.unblock.cypher.NativeLib
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity

import java.util.concurrent.atomic.AtomicInteger

import app.config.AdConfig

class ApplicationClass : BaseApplication() {

    /**
     * Null until onCreate finishes; assigned only after the manager is registered and the ad flags
     * are set.
     */
    var activityTracker: AppOpenAdManager? = null
    val appOpenAdManager get() = activityTracker

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate() {
        super.onCreate()

        // Only the first, preferred ABI is checked; an empty list yields "unknown" and so false.
        val is64Bit = (Build.SUPPORTED_ABIS.firstOrNull() ?: "unknown") == "arm64-v8a"

        SuccessfulInterstitialFlags.isArm64Device = is64Bit

        // Load failures are swallowed, so startup continues without native code.
        NativeLib.loadLibrary()

        AppPreferences.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        AppInitializer(this).initialize()

        Core.init(this, VPNActivity::class)

        // Reading the field makes sure the dispatcher holder is initialized before launching.
        val defaultContext: CoroutineContext = Dispatchers.Default
        // Runs in a standalone scope that nothing cancels, concurrently with the rest of onCreate.
        CoroutineScope(Dispatchers.IO).launch { with(InitBillingTask(this@ApplicationClass)) { invokeSuspend() } }

        // Reading the field makes sure MessagingService is initialized before the id request.
        val counter: AtomicInteger = MessagingService.counter
        getFirebaseId { id ->
            MessagingService.installationId = id
        }
        // With a push token the app joins its topic.
        @Suppress("UNCHECKED_CAST")
        (FirebaseMessaging.getInstance().token as Task<Any>).addOnCompleteListener(SwitchingCallback({ _: Boolean -> }, 0))

        // Registered for activity callbacks and as a process lifecycle observer before being
        // stored in activityTracker.
        val tracker = AppOpenAdManager().apply {
            application = this@ApplicationClass
            pausedOnVpn = true
            this@ApplicationClass.registerActivityLifecycleCallbacks(this)
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }
        AdConfig.isDebug = false
        AdConfig.isDebugLogging = false
        activityTracker = tracker
    }

    private fun getFirebaseId(onComplete: (String) -> Unit) {
        // On failure both listeners fire: onComplete receives VERSION_NAME, and the failure
        // listener also writes VERSION_NAME directly, so installationId ends with the same
        // fallback either way.
        FirebaseInstallations.getInstance().id.addOnCompleteListener { iid ->
            onComplete(if (iid.isSuccessful) iid.result else BuildConfig.VERSION_NAME)
        }.addOnFailureListener {
            MessagingService.installationId = BuildConfig.VERSION_NAME
        }
    }

}
