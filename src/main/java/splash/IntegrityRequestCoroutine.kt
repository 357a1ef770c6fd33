/*
 * Asks the splash view model for an integrity check when the app is not yet marked verified, no
 * blur ad is showing and the device is not flagged untrusted, logging an analytics event before
 * the request starts.
 */
package splash

import analytics.AnalyticsHolder
import flags.SuccessfulInterstitialFlags
import prefs.AppPreferences
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment.SplashFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IntegrityRequestCoroutine (
    fragment: SplashFragment
) {
    val mFragment = fragment
    fun run() {
        val viewModel = mFragment.getSplashViewModel()
        // A null preferences object makes this comparison false, so nothing is requested until
        // preferences exist.
        if (AppPreferences.prefs?.getBoolean("isAppVerified", false) == false
            && !SuccessfulInterstitialFlags.lovelyBlurAdShowing
        ) {
            // != true lets a missing untrusted key pass, because it reads as false.
            if (AppPreferences.prefs?.getBoolean("untrusted", false) != true) {
                // Any exception from building or logging the event is swallowed so it cannot stop
                // the integrity request below.
                try {
                    val logErrorFlag = Bundle()
                    logErrorFlag.putString(
                        "request_integrity_from_splash",
                        "request_integrity_from_splash"
                    )
                    AnalyticsHolder.myFirebaseAnalytics.logEvent("request_integrity_from_splash", logErrorFlag)
                } catch (_: Exception) {
                }
                // The request runs on the IO dispatcher in the view model's scope, so it keeps
                // running if the fragment view goes away and is cancelled only along with the view
                // model.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.requestIntegrity()
                }

            }
        }
    }
}
