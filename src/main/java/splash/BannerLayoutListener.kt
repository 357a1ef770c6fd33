/*
 * Loads the splash banner into the fragment's banner view after that view has been laid out, using
 * the banner unit string read through the second activity.
 */
package splash

import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import app.ads.BannerNative
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment.SplashFragment

class BannerLayoutListener(
    fragment: SplashFragment,
    activity1: FragmentActivity,
    activity2: FragmentActivity
) : ViewTreeObserver.OnGlobalLayoutListener {

    val mFragment = fragment
    val mActivity1 = activity1
    val mActivity2 = activity2
    override fun onGlobalLayout() {
        // onGlobalLayout fires on every layout pass, so the listener removes itself first to make
        // the load happen once; binding!! throws if the fragment's binding has already been
        // cleared.
        mFragment.binding!!.yandexBanner.viewTreeObserver.removeOnGlobalLayoutListener(this)
        BannerNative.loadBanner(mActivity1, mFragment.binding!!.yandexBanner, mFragment.binding!!.yandexBanner, mActivity2.getString(R.string.banner_splash))
    }


}
