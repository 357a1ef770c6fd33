package app.ads

import android.os.Bundle
import analytics.AnalyticsHolder
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Turns an AdValue into a "paid_ad_impression" analytics event.
 */
object PaidAdImpressionLogger {
    /**
     * Logs a paid ad impression to Firebase Analytics.
     *
     * @param adValue The `AdValue` containing revenue information.
     */
    fun logPaidAdImpression(adValue: AdValue) {
        // Example: 2_500_000 micros becomes a value of 2.5 in the reported currency code.
        Bundle().apply {
            // Convert revenue from micros (1 million micros = 1 currency unit).
            putDouble("value", adValue.valueMicros.toDouble() / 1_000_000)
            putString("currency", adValue.currencyCode)
        }.also {
            AnalyticsHolder.myFirebaseAnalytics.logEvent("paid_ad_impression", it)
        }
    }

    /** The revenue listener attached to each loaded ad (called as ClickListenerFactory(kind)). */
    operator fun invoke(kind: Int): OnPaidEventListener = OnPaidEventListener { logPaidAdImpression(it) }

    /** Attaches revenue logging to a freshly loaded ad (called as AdHelper.register/cache…). */
    fun register(ad: InterstitialAd) = ad.setOnPaidEventListener(this(0))
    fun cacheInterstitial(ad: InterstitialAd) = register(ad)
    fun cacheNativeAd(ad: NativeAd) = ad.setOnPaidEventListener(this(0))
}
