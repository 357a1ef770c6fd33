/*
 * Runs a deferred ad-layout step for the split-tunnel fragment, chosen by kind. Kind 0 swaps the
 * ad containers for the Yandex banner when the isRussian flag is set, and other kinds pass an
 * AlreTiaCallback to ViewUtils.runWhenAttached.
 */
package alretia

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.split_tunnel_fragment.AlreTiaFragment
import app.binding.FragmentSplitBinding
import prefs.AppPreferences

class AlreTiaAdsRunnable(val fragment: AlreTiaFragment, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Posted work can run after the fragment is detached or its view is gone, so it
                // stops before touching the binding.
                if (!fragment.isAdded || fragment.binding == null) return
                // Only the Yandex banner stays visible for these users
                if (AppPreferences.prefs?.getBoolean("isRussian", false) == true) {
                    val binding = fragment.binding as FragmentSplitBinding
                    binding.adaptiveBannerLayout.removeAllViews()
                    binding.adFrame.removeAllViews()
                    ViewUtils.hide(binding.adaptiveBannerLayout)
                    ViewUtils.hide(binding.adFrame)
                    ViewUtils.show(binding.yandexBanner)
                }
            }
            else -> ViewUtils.runWhenAttached(fragment, AlreTiaCallback(fragment, 2))
        }
    }
}
