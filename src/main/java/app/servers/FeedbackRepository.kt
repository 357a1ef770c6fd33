/*
 * Repository whose methods delegate to helpers. Sending goes through FeedbackSendCoroutine, and
 * country data comes from loadCountries.
 */
package app.servers

import android.content.Context
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryModel

/** Support requests (feedback, location and protocol requests) and the bundled country list. */
class FeedbackRepository(val context: Context, val apiService: ApiClient) {
    suspend fun sendFeedback(feedbackModel: FeedbackModel) = FeedbackSendCoroutine(this, feedbackModel).run()

    /** Names of the bundled countries, for the "request a location" picker. */
    suspend fun getCountriesList(): List<String> = process().map { it.name }

    /**
     * getCountriesList maps these models to names, so both methods read the same source.
     */
    suspend fun process(): List<CountryModel> = loadCountries(this)
}
