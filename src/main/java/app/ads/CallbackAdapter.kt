package app.ads

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.ads.nativead.NativeAd
import app.ads.PaidAdImpressionLogger

// One class serving many small callbacks; kind selects the behaviour each callback runs.
class CallbackAdapter(
    val kind: Int
) : NativeAd.OnNativeAdLoadedListener, OnApplyWindowInsetsListener
// Its library-internal members are in CallbackAdapterLib.kt (left out of the build).
{

    // Kinds 0, 1, 2, 28 and 29 pick a named holder; every other value, including negatives, lands in
    // ThirdNativeAdHolder. Each branch also caches the ad, so the cache sees every loaded ad
    // whatever the holder.
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        if (kind == 0) {
            NativeAdLoader2.nativeAd = nativeAd
            PaidAdImpressionLogger.cacheNativeAd(nativeAd)
        } else if (kind == 1) {
            SecondNativeAdHolder.nativeAd = nativeAd
            PaidAdImpressionLogger.cacheNativeAd(nativeAd)
        } else if (kind == 2) {
            NativeAdBinder.nativeAd = nativeAd
            PaidAdImpressionLogger.cacheNativeAd(nativeAd)
        } else if (kind == 28) {
            // Connected-screen native (app.connection2.NativeAdLoadAction).
            AdHolder.nativeAd = nativeAd
            PaidAdImpressionLogger.cacheNativeAd(nativeAd)
        } else if (kind == 29) {
            // Exit-dialog native (app.connect.AdLoadOrExit).
            ExitNativeState.nativeAd = nativeAd
            PaidAdImpressionLogger.cacheNativeAd(nativeAd)
        } else {
            ThirdNativeAdHolder.nativeAd = nativeAd
            PaidAdImpressionLogger.cacheNativeAd(nativeAd)
        }
    }

    // Bottom padding is forced to 0, so the view clears the status and side bars but can draw
    // under the bottom bar. Insets are returned unconsumed so children still receive them.
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(bars.left, bars.top, bars.right, 0)
        return insets
    }
}
