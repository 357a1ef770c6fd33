/*
 * Runs a two-step integrity check. requestIntegrity builds a one-off nonce and asks for a token,
 * the token comes back through FunctionAdapter into verifyIntegrity, and the backend's verdict
 * reaches verifyState through StatusCollector. A failed token request writes ErrorState to
 * verifyState directly.
 */
package splash

import android.content.Context
import android.util.Base64
import androidx.lifecycle.viewModelScope
import app.connection.StatusCollector
import app.core.DelegatingAdapter
import app.core.TypedHolder
import app.crash.FunctionAdapter
import app.servers.ErrorState
import app.servers.IntegrityVerificationFlow
import com.google.android.play.core.integrity.IntegrityTokenRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.UUID

/** The integrity view model that FunctionAdapter (id 21) hands the token to. */
typealias IntegrityViewModel = SplashViewModel

/**
 * View model of the splash: asks Play Integrity for a token and has the backend check it.
 * verifyState holds the last verdict (TrustedState, UntrustedState or ErrorState; null before any).
 */
class SplashViewModel(
    private val repository: DelegatingAdapter,
    private val context: Context,
) : app.ui.ViewModel() {

    /**
     * Typed Any? because it holds unrelated verdict classes, so observers must check the type.
     */
    val verifyState = MutableStateFlow<Any?>(null)

    /**
     * Starts a token request with a fresh nonce. The token goes through FunctionAdapter id 21 to
     * verifyIntegrity; retries and back-off are the request's own (CallbackHolder, DeferredAction).
     */
    fun requestIntegrity() {
        // The nonce is a random UUID's text in Base64. URL_SAFE swaps + and / for - and _, and
        // NO_WRAP drops line breaks, giving one URL-safe line that is new on every call.
        val nonce = Base64.encodeToString(
            UUID.randomUUID().toString().toByteArray(),
            Base64.URL_SAFE or Base64.NO_WRAP
        )
        val request = IntegrityTokenRequest.builder().setNonce(nonce).build()
        // The trailing lambda receives a failure message and posts it as ErrorState on
        // verifyState.
        TypedHolder(context, 0).requestIntegrityToken2(request, FunctionAdapter(this, 21)) { message: String ->
            verifyState.value = ErrorState(message)
        }
    }

    /** Sends the token to the backend; StatusCollector stores the verdict and sets verifyState. */
    fun verifyIntegrity(token: String) {
        // Dispatchers.IO keeps the backend call off the main thread, and viewModelScope cancels it
        // when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            // collect suspends until the verification flow completes, handing each emitted result
            // to StatusCollector with kind 3.
            IntegrityVerificationFlow(repository, token).invoke().collect(StatusCollector(this@SplashViewModel, 3))
        }
    }
}
