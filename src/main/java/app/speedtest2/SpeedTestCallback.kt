/*
 * Wraps a SpeedTestFragment action as a no-argument function, with mode picking the action. Modes
 * 0 and 2 both start the speed test, mode 1 goes back, mode 3 resets the ad area, and any other
 * mode branches on the premium_user flag. That last path either schedules mode 3 for when the
 * fragment is attached or posts an AdLoadRunnable on the fragment's view. It does nothing when the
 * fragment has no activity.
 */
package app.speedtest2

import androidx.fragment.app.FragmentActivity
import app.serverlist.AdLoadRunnable
import prefs.AppPreferences
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import app.binding.ShimmerLoaderBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.speed_test_fragment.SpeedTestFragment

class SpeedTestCallback(val fragment: SpeedTestFragment, val mode: Int) :
    Function0<kotlin.Unit> {

    override fun invoke(): kotlin.Unit {
        if (mode == 0) {
            fragment.startSpeedTest()
        } else if (mode == 1) {
            fragment.onBackPressed()
        } else if (mode == 2) {
            fragment.startSpeedTest()
        } else if (mode == 3) {
            // Mode 3 requires a non-null binding; it first hides both ad views, and when isRussian
            // is true nothing else happens, so they stay hidden.
            val f = fragment
            val binding = f.binding!!
            ViewUtils.hide(binding.adFrame)
            ViewUtils.hide(binding.yandexBanner)
            ViewUtils.hide(binding.adFrame)
            val sharedPref = AppPreferences
            val isRussian = sharedPref.prefs?.getBoolean("isRussian", false)
            // Requires AppPreferences.prefs to be initialised; otherwise this throws
            // NullPointerException before any ad logic runs.
            isRussian!!
            if (!isRussian) {
                val usr = sharedPref.prefs?.getBoolean("premium_user", false)
                usr!!
                if (usr == false) {
                    val activity = f.activity
                    // For a non-premium user with a live activity, the frame stays hidden. Only
                    // when the activity is null or destroyed is the frame shown, with a shimmer
                    // placeholder replacing its children.
                    if (activity != null && !ViewUtils.isActivityDestroyed(activity)) {
                        ViewUtils.hide(binding.adFrame)
                    } else {
                        val binding0 = f.binding!!
                        ViewUtils.show(binding0.adFrame)
                        val binding1 = f.binding!!
                        val frameLayout = binding1.adFrame
                        val inflater = f.layoutInflater
                        val inflatedBinding = ShimmerLoaderBinding.inflate(inflater)
                        frameLayout.removeAllViews()
                        frameLayout.addView(inflatedBinding.root)
                    }
                } else {
                    ViewUtils.hide(binding.adFrame)
                }
            }
        } else {
            val frag = fragment
            val activity: FragmentActivity? = frag.activity
            if (activity != null) {
                val isPremium =
                    AppPreferences.prefs?.getBoolean("premium_user", false)!!
                // Premium users are routed to mode 3, which hides the ad views, and no ad load is
                // posted.
                if (isPremium) {
                    ViewUtils.runWhenAttached(frag, SpeedTestCallback(frag, 3))
                } else {
                    val handler = frag.view
                    // Non-premium users get an AdLoadRunnable posted to the view's queue; with a
                    // null view nothing is posted.
                    handler?.post(AdLoadRunnable(frag, activity, 1))
                }
            }
        }
        return kotlin.Unit
    }
}
