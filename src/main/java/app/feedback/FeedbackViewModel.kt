/*
 * Serves the feedback screen. It loads the country list from the repository and passes it to a
 * callback on the main thread, works out a country name for the report, and sends a finished
 * FeedbackModel through the repository on an IO coroutine.
 */
package app.feedback

import android.content.Context
import android.telephony.TelephonyManager
import androidx.lifecycle.viewModelScope
import app.ui.ViewModel as BaseViewModel
import prefs.AppPreferences
import app.repository.FeedbackRepository
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class FeedbackViewModel(val feedbackRepository: FeedbackRepository) : BaseViewModel() {

    /** The screen name sent with this screen's feedback. */
    val screenSettings: String = "feedback_screen"

    fun collectCountries(countriesList: (List<String>) -> Unit) {

        // The fetch runs in viewModelScope, so it is dropped if the view model is cleared; the
        // callback is switched to Main so it can touch views.
        viewModelScope.launch {
            val servers = feedbackRepository.getCountriesList()

            withContext(Dispatchers.Main) {
                countriesList(servers)
            }
        }
    }

    fun getCurrentCountryCode(): String {


        val countryCode =
            AppPreferences.sharedPreferences?.getString("country_name_for_event", "")

        // The default is "", so this is null mainly when sharedPreferences itself is null; a
        // stored empty string is returned unchanged and skips the fallback.
        if (countryCode == null) {

            try {
                val tm = feedbackRepository.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val simCountryIso: String? = tm.simCountryIso
                val networkCountryIso: String? = tm.networkCountryIso
                val result: String = if (!simCountryIso.isNullOrEmpty()) {
                    simCountryIso.uppercase()
                } else if (!networkCountryIso.isNullOrEmpty()) {
                    networkCountryIso.uppercase()
                } else {
                    Locale.getDefault().country.uppercase()
                }
                // SIM country beats network country, which beats the default locale. For example,
                // "fr" becomes "FR", which becomes "France" in an English default locale; an empty
                // code stays "".
                return if (result.isNotEmpty()) Locale("", result).displayCountry else result
            } catch (e: Exception) {
                return ""
            }
        }

        return countryCode
    }

    fun submitFeedback(message: FeedbackModel) {

        // This scope is not tied to the view model, so the send can outlive the screen.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.IO) {
                feedbackRepository.sendFeedback(message)
            }
        }
    }
}
