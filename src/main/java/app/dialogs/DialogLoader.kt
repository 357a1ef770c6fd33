/*
 * Runs as a suspend block on a coroutine scope. It clears the ad container, then either hides it
 * or inflates a native ad view, binds the held ad into it and shows it.
 */
package app.dialogs

import androidx.fragment.app.FragmentActivity
import app.ads.ExitNativeState
import app.ads.NativeAdHolder
import app.binding.ExitDialogBinding
import app.binding.NativeAdBinding
import kotlinx.coroutines.CoroutineScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

/**
 * Fills the home screen's exit dialog (users outside the Yandex branch) with the AdMob exit
 * native ad that AdLoadOrExit mode 0 preloaded into ExitNativeState. With no ad held the
 * container is hidden and the dialog shows only its exit button.
 */
class DialogLoader(
    val binding: ExitDialogBinding,
    val activity: FragmentActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val container = binding.adContainer
        // Cleared first so that running again never stacks a second ad view inside the container.
        container.removeAllViews()
        val nativeAd = ExitNativeState.nativeAd
        // A finishing or destroyed activity is handled like a missing ad, so no view is inflated
        // for a screen that is going away.
        if (nativeAd == null || activity.isFinishing || activity.isDestroyed) {
            ViewUtils.hide(container)
            return
        }
        val adBinding = NativeAdBinding.inflate(activity.layoutInflater)
        NativeAdHolder.bind(adBinding, nativeAd)
        container.addView(adBinding.root)
        ViewUtils.show(container)
    }
}
