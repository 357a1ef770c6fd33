package app.servers

import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.FeedbackModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.Message
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

class FeedbackSendCoroutine(
    private val dependencies: FeedbackRepository,
    private val feedbackModel: FeedbackModel,
) {
    suspend fun run() {
        // Any exception from the request is caught and dropped, so run never throws and the
        // caller never sees the response.
        try {
            val response = dependencies.apiService.sendFeedback(
                dependencies.context.getString(R.string.feedback_end_point),
                Message(feedbackModel)
            )
            response.raw()
        } catch (exception: Exception) {
        }
    }
}
