/*
 * Declares the state types of the sign-in and code screens and the view model that holds the
 * resend countdown. Screens tell LoadingState, SuccessState and ErrorState apart by type, and read
 * step to learn which request finished.
 */
package d5

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The auth view model under the name the sign-in and code screens use. */
typealias SignUpViewModel = account.AccountViewModel

/** The step a sign-in / code-screen state belongs to (the code screen reads ordinals 2 and 3). */
enum class AuthStep { SIGN_UP, SIGN_IN, SEND_OTP, VERIFY_OTP, RESET_PASSWORD }

/** States of the sign-in and code screens; each one a new object. */
sealed class SignUpUiState

class LoadingState : SignUpUiState()

/** [token]: the bearer token after sign-in, the reset token after the code check. */
class SuccessState(val step: AuthStep, val token: String = "") : SignUpUiState()

class ErrorState(val step: AuthStep, val message: String) : SignUpUiState()

/**
 * The code screen's resend countdown; it outlives the view. [secondsLeft] drives the timer text,
 * [resendAvailable] turns true when the countdown ends (L5.OtpCountDownTimer).
 */
class OtpTimerViewModel : ViewModel() {
    var countDownTimer: CountDownTimer? = null
    val resendAvailable = MutableStateFlow(false)
    val secondsLeft = MutableStateFlow(0L)

    /**
     * Stops the running countdown, if any, and forgets it, so a second call does nothing.
     */
    fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Cancelling here means no tick reaches the flows after the view model is cleared.
     */
    override fun onCleared() {
        cancelTimer()
    }
}
