/*
 * One second after being called, starts preloading the interstitial for a successful connection.
 * Users flagged as Russian in preferences get a Yandex InterstitialAdLoader, stored in
 * InterstitialAdHolder, which loads the string-resource unit. Everyone else goes through
 * InterstitialHelper with AdConfig's unit ID, and no activity after the delay means nothing loads.
 */
package app.connect

import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

import app.ads.InterstitialAdHolder
import app.ads.InterstitialHelper
import app.prefs.AdLoadListener
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import kotlinx.coroutines.delay
import prefs.AppPreferences
import app.config.AdConfig

suspend fun interstitialAdCoroutine(fragment: ConnectFragment) {
    delay(1000)

    val activity = fragment.activity
    if (activity == null) {
        return
    }

    val prefs = AppPreferences.prefs
    val isRussian = prefs?.getBoolean("isRussian", false) == true

    if (isRussian) {
        val adUnitId = activity.getString(R.string.ad_unit_id_interstitial)

        // The holder's loading flag is cleared before a fresh loader replaces any previous one.
        if (InterstitialAdHolder.loading) {
            InterstitialAdHolder.loading = false
        }

        val adLoader = InterstitialAdLoader(activity)
        adLoader.setAdLoadListener(AdLoadListener(19))
        InterstitialAdHolder.loader = adLoader

        val adRequest = AdRequestConfiguration.Builder(adUnitId).build()
        val loader = InterstitialAdHolder.loader
        loader?.loadAd(adRequest)
    } else {
        InterstitialHelper.loadSuccessfulInterstitial(activity, AdConfig.interstitialUnitId)
    }
}
