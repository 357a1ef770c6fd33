/*
 * Handles callbacks that take a single untyped argument for the language fragment, and kind
 * decides how that argument is read. Kind 0 records a picked language, and 1 schedules the
 * ad-showing action once the fragment is attached. Kind 2 or higher puts a loaded native ad from
 * one of two loaders into the adapter and redraws its ad row.
 */
package app.ui.languages

import app.ads.NativeAdLoader
import app.ads.NativeAds
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.LanguageModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.languages_fragment.LanguageFragment

class LanguageCallback(val fragment: LanguageFragment, val kind: Int) :
    Function1<Any?, Unit> {
    override fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                val item = p as LanguageModel
                fragment.selectedCode = item.code
            }
            1 -> {
                p as Boolean
                ViewUtils.runWhenAttached(fragment, LanguageAction(fragment, 2))
            }
            2 -> {
                val ready = p as Boolean
                // The ad is applied only while the fragment is added, still has a binding and the
                // loader reported success; otherwise the result is dropped.
                if (fragment.isAdded && fragment.binding != null && ready) {
                    if (fragment.adapter != null) {
                        fragment.adapter?.nativeAd1 = NativeAdLoader.nativeAd
                        // Both ad kinds refresh the adapter's ad row.
                        fragment.adapter?.let { it.notifyItemChanged(it.adRow) }
                    }
                }
            }
            else -> {
                val ready = p as Boolean
                if (fragment.isAdded && fragment.binding != null && ready) {
                    if (fragment.adapter != null) {
                        fragment.adapter?.nativeAd2 = NativeAds.nativeAd
                        fragment.adapter?.let { it.notifyItemChanged(it.adRow) }
                    }
                }
            }
        }
    }
}
