/*
 * Handles the end of a consent form. It clears the form-loading flag and checks whether the stored
 * consent information allows ad requests. If it does, it logs an analytics event, starts SDK
 * initialization, preloads an interstitial and reports true through the shared consent callback;
 * otherwise it reports false.
 */
package app.ads

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import analytics.AnalyticsHolder
import app.config.AdConfig
import consent.ConsentFormListener
import consent.FormError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.AppPreferences

/** Preloads the Google interstitial for the other screens once ads may be requested. */
private suspend fun prepareAdsAfterConsent(activity: FragmentActivity) = withContext(Dispatchers.Main) {
    // Preloading is skipped only when the isRussian preference is true; a missing preferences
    // object counts as not set, so the load still happens.
    if (AppPreferences.sharedPreferences?.getBoolean("isRussian", false) != true) {
        InterstitialAdManager.loadInterstitial(activity, AdConfig.interstitialId)
    }
}

class ConsentCheckListener(val activity: FragmentActivity) : ConsentFormListener {
    override fun onConsentResult(formError: FormError?) {
        ConsentManager.formLoading = false
        formError?.let {
            String.format("%s: %s", it.code, it.message)
        }
        if (ConsentManager.consentForm?.canRequestAds() == true) {
            // Log the event when consent form is shown
            try {
                val bundle = Bundle().apply {
                    putString("consent_form_shown", "consent_form_shown")
                }
                AnalyticsHolder.myFirebaseAnalytics.logEvent("consent_form_shown", bundle)
            } catch (e: Exception) {
            }

            // Ads can be requested: initialize consent and prepare ads
            ConsentManager.initializeConsent(activity.applicationContext)
            // The coroutine starts on IO, but prepareAdsAfterConsent switches to Main, so the
            // loader is built on the main thread; the consent callback below is invoked without
            // waiting for it.
            CoroutineScope(Dispatchers.IO).launch {
                prepareAdsAfterConsent(activity)
            }
            AdConfig.consentResultCallback?.invoke(true)
        } else {
            AdConfig.consentResultCallback?.invoke(false)
        }
    }
}
