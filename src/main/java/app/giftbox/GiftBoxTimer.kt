/*
 * Countdown with one-second ticks that copies the remaining time into the connect fragment and
 * hides its gift box when time runs out.
 */
package app.giftbox

import android.os.CountDownTimer
import android.view.View
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment

/**
 * Counts the connect screen's gift box offer down, once a second: the time left is kept in
 * pendingTime (the gift box dialog's countdown); when it runs out the gift box is hidden.
 */
class GiftBoxTimer(millisInFuture: Long, private val fragment: ConnectFragment) : CountDownTimer(millisInFuture, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        fragment.pendingTime = millisUntilFinished
    }

    override fun onFinish() {
        fragment.pendingTime = 0L
        // The view is touched only while the fragment is added. A null binding or layout skips the
        // hide.
        if (fragment.isAdded) fragment.bindingHolder?.giftBoxLayout?.visibility = View.GONE
    }
}
