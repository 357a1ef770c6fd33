/*
 * Runs a countdown that updates once per second. On each tick it rewrites three text views with
 * the remaining hours, minutes and seconds and reapplies the same two-color gradient to each of
 * them. When time runs out it dismisses the dialog, but only while that is still valid.
 */
package app.dialogs

import android.os.CountDownTimer

import androidx.fragment.app.FragmentActivity

import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

import java.util.Locale

import app.binding.CountdownViews
import extensions.ViewExtensions

class GiftBoxCountdownTimer(
    millisInFuture: Long,
    private val binding: CountdownViews,
    private val activity: FragmentActivity,
    private val dialog: ActivityDialog
) : CountDownTimer(millisInFuture, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        // For example, 3,725,000 ms gives 1 h, 2 m and 5 s. Hours are not wrapped at 24, so 26
        // hours shows "26 h", and more than 99 hours grows past two digits.
        val hours     = millisUntilFinished / (1000 * 60 * 60)
        val minutes   = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60)
        val seconds   = (millisUntilFinished % (1000 * 60)) / 1000

        binding.giftBoxTimerHr.text = String.format(Locale.getDefault(), "%02d h", hours)
        binding.giftBoxTimerMin.text = String.format(Locale.getDefault(), "%02d m", minutes)
        binding.giftBoxTimerSec.text = String.format(Locale.getDefault(), "%02d s", seconds)

        ViewExtensions.applyTextGradient(binding.giftBoxTimerHr,  activity.getColor(R.color.hour_text_color), activity.getColor(R.color.minute_text_color))
        ViewExtensions.applyTextGradient(binding.giftBoxTimerMin,  activity.getColor(R.color.hour_text_color), activity.getColor(R.color.minute_text_color))
        ViewExtensions.applyTextGradient(binding.giftBoxTimerSec,  activity.getColor(R.color.hour_text_color), activity.getColor(R.color.minute_text_color))
    }

    override fun onFinish() {
        // The dismiss is skipped if the dialog is already hidden or the activity is finishing or
        // destroyed.
        if (dialog.isShowing && !activity.isFinishing && !activity.isDestroyed) {
            dialog.dismiss()
        }
    }
}
