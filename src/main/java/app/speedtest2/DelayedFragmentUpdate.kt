/*
 * Suspends the calling coroutine for 100 ms, then schedules SpeedTestCallback mode 4 to run when
 * the fragment is attached; cancelling during the delay skips it.
 */
package app.speedtest2

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.speed_test_fragment.SpeedTestFragment
import kotlinx.coroutines.delay

suspend fun delayedFragmentUpdate(fragment: SpeedTestFragment) {
    delay(100L)
    ViewUtils.runWhenAttached(fragment, SpeedTestCallback(fragment, 4))
}
