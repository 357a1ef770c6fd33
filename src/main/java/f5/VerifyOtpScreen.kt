/*
 * Password-reset code screen. VerifyOtpScreenSpec inflates its binding for the shared auth base.
 * VerifyOtpClickLambda turns the screen's three clicks into a back press, a code check or a resend
 * through the fragment's otpViewModel. VerifyOtpCollectLambda runs in a coroutine and copies the
 * timer view model's resend flag and seconds left onto the timer and resend views. The click and
 * collect objects read fragment.email and fragment.binding when they run, not when they are built.
 */
package f5

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.FragmentVerifyOtpBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.reset_password.VerifyOtpFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import java.util.Locale

/** The code screen's base: the sign-in screen's base. */
typealias CityServerAdapter<B, U, V> = g5.BaseAuthFragment<B, U, V>

/** Inflates the code screen. */
object VerifyOtpScreenSpec : (LayoutInflater, ViewGroup?, Boolean) -> FragmentVerifyOtpBinding {
    // attach is passed through unchanged; BaseAuthFragment always passes false, so the parent only
    // supplies layout parameters.
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
        FragmentVerifyOtpBinding.inflate(inflater, parent, attach)
}

/** Code-screen clicks by [action]: 0 back, 1 check the code, 2 send a new code. */
class VerifyOtpClickLambda(private val fragment: VerifyOtpFragment, private val action: Int) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            // The typed code is read at click time, and a null text becomes an empty string, so
            // verifyOtp always gets a non-null code. Every action other than 0 and 1 falls to the
            // resend branch.
            1 -> fragment.otpViewModel.value.verifyOtp(fragment.email, fragment.binding.otpView.text?.toString().orEmpty())
            else -> fragment.otpViewModel.value.startReSetPassword(fragment.email, false)
        }
    }
}

/**
 * Shows the resend countdown while the screen lives: the seconds left as the timer text, and the
 * resend link instead of the timer once a new code may be asked for.
 */
class VerifyOtpCollectLambda(
    private val fragment: VerifyOtpFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val timer = fragment.getTimerViewModel()
        // combine emits its first pair only after both flows have emitted once. After that it
        // emits again whenever either one changes, so each update carries the latest flag together
        // with the latest count.
        timer.resendAvailable.combine(timer.secondsLeft) { available, seconds -> available to seconds }
            .collect { (available, seconds) ->
                // Nothing to show while the screen has no view (it stays on the back stack).
                fragment.view ?: return@collect
                val binding = fragment.binding
                // The text is set even while the resend link is showing, so the timer is already
                // current when it shows again. Example: 125 seconds gives 125 / 60 = 2 and 125 %
                // 60 = 5, shown as 02:05. Locale.ROOT keeps the digits ASCII whatever language the
                // app uses.
                binding.txtTimer.text = String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60)
                if (available) {
                    ViewUtils.hide(binding.txtTimer)
                    ViewUtils.show(binding.txtResendOtp)
                } else {
                    ViewUtils.show(binding.txtTimer)
                    ViewUtils.invisible(binding.txtResendOtp)
                }
            }
    }
}
