package app.servers

import android.content.Context
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryModel

/** Support requests (feedback, location and protocol requests) and the bundled country list. */
class FeedbackRepository(val context: Context, val apiService: ApiClient) {
    suspend fun sendFeedback(feedbackModel: FeedbackModel) = FeedbackSendCoroutine(this, feedbackModel).run()

    suspend fun getCountriesList(): List<CountryModel> = loadCountries(this)

    suspend fun process(): List<CountryModel> = getCountriesList()
}
