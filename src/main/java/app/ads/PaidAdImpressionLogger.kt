package app.ads

import android.os.Bundle
import analytics.AnalyticsHolder
import com.google.android.gms.ads.AdValue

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
}
