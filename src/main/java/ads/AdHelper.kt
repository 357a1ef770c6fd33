/*
 * Detaches a banner view from its parent and releases it according to which ad library made it.
 */
package ads

import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import com.yandex.mobile.ads.banner.BannerAdView

/** Banner clean-up for screens that leave. */
object AdHelper {
    /** Takes the banner out of its container and releases it. */
    fun destroyBanner(banner: View) {
        (banner.parent as? ViewGroup)?.removeView(banner)
        // Only these two banner types are destroyed; any other view is just removed from its
        // parent.
        when (banner) {
            is AdView -> banner.destroy()
            is BannerAdView -> banner.destroy()
        }
    }
}
