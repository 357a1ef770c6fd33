/*
 * Starts the app's SDKs at launch. Firebase analytics and crash reporting are switched on and
 * tagged with device and build details. Then the analytics holder and AppMetrica start, the native
 * VPN library loads, the ad SDK starts, and a crash handler is installed last. initialize keeps no
 * state of its own.
 */
package di

import analytics.AnalyticsHolder
import android.os.Build
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valtavo.proxy.unblock.privatevpn.fastvpn.ApplicationClass
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.yandex.mobile.ads.common.MobileAds
import app.crash.CrashHandler
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import org.strongswan.android.utils.StrongSwanNativeUtils

class AppInitializer(private val app: ApplicationClass) {
    fun initialize() {
        // FirebaseApp is set up first because the Analytics and Crashlytics instances below need
        // an initialized default app.
        FirebaseApp.initializeApp(app)
        FirebaseAnalytics.getInstance(app).setAnalyticsCollectionEnabled(true)

        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCrashlyticsCollectionEnabled(true)
        crashlytics.setCustomKey("device_manufacturer", Build.MANUFACTURER)
        crashlytics.setCustomKey("device_model", Build.MODEL)
        crashlytics.setCustomKey("android_version", Build.VERSION.SDK_INT)
        crashlytics.setCustomKey("app_version", "2.3.2")
        crashlytics.setCustomKey("version_code", 142)

        // deviceInfo joins maker and model, trims the ends, then turns each whitespace run into
        // one underscore, so " Maker  Model X" becomes "Maker_Model_X".
        AnalyticsHolder.initialize(
            context = app,
            appVersion = "2.3.2",
            deviceInfo = (Build.MANUFACTURER + " " + Build.MODEL).trim().replace("\\s+".toRegex(), "_"),
            deviceVersion = Build.VERSION.SDK_INT.toString()
        )

        val config = AppMetricaConfig.newConfigBuilder(app.getString(R.string.appmetrica)).withLogs().build()
        AppMetrica.activate(app, config)
        AppMetrica.enableActivityAutoTracking(app)

        StrongSwanNativeUtils.loadLibrary()
        MobileAds.initialize(app) {}

        CrashHandler.install(app)
    }
}
