/*
 * A countdown timer that ticks once a second for a premium fragment and works in one of two modes,
 * chosen by constructor argument order. In display mode, each tick splits the remaining time into
 * hours, minutes and seconds and writes them, with a gradient, into the gift-box timer views. In
 * tracking mode, each tick only stores the remaining milliseconds on the fragment, and finishing
 * sets that value to zero.
 */
package premium.binding

import app.binding.FragmentPremiumBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.premium_fragment.PremiumFragment
import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import extensions.ViewExtensions
import java.util.Locale

class GiftBoxCountDownTimer : CountDownTimer{
    /**
     * 0 means display mode and 1 means tracking mode; the value is fixed by whichever constructor
     * ran.
     */
    val kind: Int
    val fragment: PremiumFragment

    constructor(countdownTime: Long, fragment: PremiumFragment) : super(countdownTime, 1000){
        kind = 0
        this.fragment = fragment
    }
    constructor(fragment: PremiumFragment,countdownTime: Long) : super(countdownTime, 1000){
        kind = 1
        this.fragment = fragment
    }
    /**
     * In display mode nothing happens on finish, so the views keep the text from the last tick.
     */
    override fun onFinish() {
        if (kind != 0) {
            fragment.timerDurationMillis = 0
        }
    }
    private fun doNothing(){
    }

    override fun onTick(millisUntilFinished: Long) {
        if (kind != 0) {
            fragment.timerDurationMillis = millisUntilFinished
        }else{
            // Example: 3,723,000 ms gives 1 hour, leaves 123,000 ms for 2 minutes and 3,000 ms for
            // 3 seconds, shown as 01 h, 02 m and 03 s.
            val hours = millisUntilFinished / (1000 * 60 * 60)
            val minutes = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60)
            val seconds = (millisUntilFinished % (1000 * 60)) / 1000

            // The fragment's binding must be a FragmentPremiumBinding; otherwise this cast throws
            // on every tick.
            val giftBox = (fragment.binding as FragmentPremiumBinding).giftBox
            giftBox.giftBoxTimerHr.text = String.format(Locale.getDefault(), "%02d h", hours)
            giftBox.giftBoxTimerMin.text = String.format(Locale.getDefault(), "%02d m", minutes)
            giftBox.giftBoxTimerSec.text = String.format(Locale.getDefault(), "%02d s", seconds)
            ViewExtensions.applyGradient(giftBox.giftBoxTimerHr, ContextCompat.getColor(fragment.requireContext(), R.color.splash_gradient_start),
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.splash_gradient_end
                )
            )
            ViewExtensions.applyGradient(giftBox.giftBoxTimerMin, ContextCompat.getColor(fragment.requireContext(), R.color.splash_gradient_start),
                ContextCompat.getColor(fragment.requireContext(), R.color.splash_gradient_end)
            )

            ViewExtensions.applyGradient(giftBox.giftBoxTimerSec, ContextCompat.getColor(fragment.requireContext(), R.color.splash_gradient_start),
                ContextCompat.getColor(fragment.requireContext(), R.color.splash_gradient_end)
            )
        }
    }
}
