/*
 * Turns one integrity-check request into a cold Flow that emits Loading and then a single verdict
 * state. The token goes to the API inside an IntegrityRequest, and the verdicts in the response
 * payload choose TrustedState, ErrorState or UntrustedState. Every ErrorState path, including an
 * Exception caught from the flow, also sets the shared SuccessfulInterstitialFlags.integrityFailed
 * flag, which the trusted and untrusted outcomes leave untouched.
 */
package app.servers

import flags.SuccessfulInterstitialFlags

import app.core.DelegatingAdapter
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.IntegrityRequest
import integrity.Loading
import integrity.TrustedState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class IntegrityVerificationFlow(
    private val repository: DelegatingAdapter,
    private val token: String,
) {
    operator fun invoke(): Flow<Any> = flow {
        run {
            emit(Loading)
            val response = repository.apiService.verifyIntegrity(IntegrityRequest(token))
            if (response.isSuccessful) {
                val body = response.body()
                val tokenPayloadExternal = body?.tokenPayloadExternal
                if (tokenPayloadExternal != null) {
                    val appRecognitionVerdict =
                        tokenPayloadExternal.appIntegrity.appRecognitionVerdict
                    val deviceRecognitionVerdict =
                        tokenPayloadExternal.deviceIntegrity.deviceRecognitionVerdict
                    val appPackageName = tokenPayloadExternal.appIntegrity.packageName

                    // Branches are tested in order: an app that is PLAY_RECOGNIZED on a device
                    // meeting integrity but with another package name fails the first test and
                    // lands in the second, giving ErrorState. UNRECOGNIZED_VERSION, or a device
                    // verdict without MEETS_DEVICE_INTEGRITY, gives UntrustedState.
                    val verificationState = when {
                        appRecognitionVerdict == "PLAY_RECOGNIZED" &&
                                deviceRecognitionVerdict.contains("MEETS_DEVICE_INTEGRITY") &&
                                appPackageName == "com.valtavo.proxy.unblock.privatevpn.fastvpn.securevpn" -> TrustedState

                        appRecognitionVerdict != "UNRECOGNIZED_VERSION" &&
                                deviceRecognitionVerdict.contains("MEETS_DEVICE_INTEGRITY") -> {
                            SuccessfulInterstitialFlags.integrityFailed = true
                            ErrorState("Unable to determine app")
                        }

                        else -> UntrustedState()
                    }
                    emit(verificationState)
                } else {
                    SuccessfulInterstitialFlags.integrityFailed = true
                    emit(ErrorState("Response body is null or invalid."))
                }
            } else {
                SuccessfulInterstitialFlags.integrityFailed = true
                emit(ErrorState("API call failed with status code: ${response.code()} and message: ${response.message()}"))
            }
        }
    }.catch { e ->
        if (e !is Exception) throw e
        // Throwables that are not Exceptions are rethrown above; an Exception such as a failed
        // request ends the flow with this ErrorState.
        SuccessfulInterstitialFlags.integrityFailed = true
        emit(ErrorState("An unexpected error occurred: ${e.message}"))
    }
}
