/*
 * Emits a logout sequence into a producer scope: Loading, then one Success or Error chosen by the
 * logout API response, then it suspends in awaitClose until the collector cancels. Only a
 * successful HTTP response with body code 200 or 401 clears the session, and 401 also sets the
 * clear_device_session preference and reports the server message. Every other outcome, including a
 * thrown exception, emits the generic retry error.
 */
package app.servers

import app.servers.AccountManager

import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.OperationResult
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import prefs.AppPreferences

class LogoutCoroutine(
    private val service: AccountManager,
    private val token: String
) {
    suspend fun run(scope: ProducerScope<OperationResult<Any>>) {
        with(scope) {
            trySend(OperationResult.Loading())
            try {
                val apiResponse = service.apiService.logout(token)
                if (apiResponse.isSuccessful) {
                    val body = apiResponse.body()
                    // A null body maps to -1, which falls to the generic error branch.
                    val statusCode = body?.code ?: -1
                    when (statusCode) {
                        200 -> {
                            service.clearSession()
                            trySend(OperationResult.Success(""))
                        }
                        401 -> {
                            // If sharedPreferences is null, !! throws, and the outer catch emits
                            // the generic error without clearing the session.
                            AppPreferences.sharedPreferences!!.edit()
                                .putBoolean("clear_device_session", true)
                                .apply()
                            service.clearSession()
                            trySend(
                                OperationResult.Error(
                                    body?.message
                                        ?: service.context.getString(R.string.try_again_error_message)
                                )
                            )
                        }
                        else -> {
                            trySend(
                                OperationResult.Error(
                                    service.context.getString(R.string.something_went_wrong_try_again)
                                )
                            )
                        }
                    }
                } else {
                    trySend(
                        OperationResult.Error(
                            service.context.getString(R.string.something_went_wrong_try_again)
                        )
                    )
                }
            } catch (e: Exception) {
                trySend(
                    OperationResult.Error(
                        service.context.getString(R.string.something_went_wrong_try_again)
                    )
                )
            }
            // Keeps the producer open after its single result. trySend results are ignored, so an
            // emission into a closed channel is dropped silently.
            awaitClose()
        }
    }
}
