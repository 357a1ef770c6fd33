/*
 * Drives the code screen's resend countdown. Each tick writes the whole seconds left into the view
 * model, and the end enables resend.
 */
package L5

import android.os.CountDownTimer
import d5.OtpTimerViewModel

/** The code screen's 60 s resend countdown: ticks into secondsLeft, then allows a resend. */
class OtpCountDownTimer(private val viewModel: OtpTimerViewModel) : CountDownTimer(60_000L, 1_000L) {
    override fun onTick(millisUntilFinished: Long) {
        // Rounds up: 59 001 ms left shows 60 and 1 ms shows 1, so only onFinish ever writes 0.
        viewModel.secondsLeft.value = (millisUntilFinished + 999L) / 1000L
    }

    override fun onFinish() {
        viewModel.secondsLeft.value = 0L
        viewModel.resendAvailable.value = true
    }
}
