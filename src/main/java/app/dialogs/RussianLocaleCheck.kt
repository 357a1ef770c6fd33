/*
 * Reports whether an ad is ready and then dismisses the dialog. When the "isRussian" preference is
 * set, only the Yandex rewarded holder is checked, otherwise either interstitial holder counts.
 */
package app.dialogs

import app.ads.OtherInterstitialState
import app.ads.RewardInterstitialState
import app.ads.YandexRewardedAdHolder
import prefs.AppPreferences

suspend fun russianLocaleCheck(
    callback: (Boolean) -> Unit,
    dialog: ActivityDialog
) {
    val prefs = AppPreferences.sharedPreferences
    // Null preferences count as not Russian.
    val isRussian = prefs?.getBoolean("isRussian", false) == true

    val result = if (isRussian) {
        YandexRewardedAdHolder.loadedAd != null
    } else {
        RewardInterstitialState.loadedAd != null ||
                OtherInterstitialState.loadedAd != null
    }

    callback(result)
    dialog.dismiss()
}
