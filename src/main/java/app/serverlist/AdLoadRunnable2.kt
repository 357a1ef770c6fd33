/*
 * Runnable posted for the grouped-servers screen that, by kind, either starts loading a rewarded
 * ad or shows a dialog. Kind 0 runs only while the fragment is added, its binding exists and the
 * stored isRussian flag is true. It puts a new loader in RewardedAdHolder before loading, so the
 * result reaches shared state through the listener and not through this class. Any other kind
 * shows a two-button dialog whose two actions do nothing.
 */
package app.serverlist

import app.prefs.AdLoadListener
import app.ads.RewardedAdHolder
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.rewarded.RewardedAdLoader
import dialogs.DialogUtils
import prefs.AppPreferences

class AdLoadRunnable2(
    private val fragment: GroupedServersFragment,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Checked first because a posted runnable can run after the view is gone, and
                // binding!! below depends on it.
                if (!fragment.isAdded || fragment.binding == null) return
                val isRussian = AppPreferences.prefs?.getBoolean("isRussian", false) == true
                if (isRussian) {
                    val context = fragment.binding!!.rootLayout.context
                    val adUnitId = fragment.getString(R.string.yandex_rewarded_ads)
                    val loader = RewardedAdLoader(context)
                    loader.setAdLoadListener(AdLoadListener(22))
                    // The new loader replaces any loader already in the holder and is then loaded
                    // through the holder reference.
                    RewardedAdHolder.loader = loader
                    val configuration = AdRequestConfiguration.Builder(adUnitId).build()
                    RewardedAdHolder.loader?.loadAd(configuration)
                }
            }
            else -> {
                val context = fragment.getActivity() ?: return
                DialogUtils.showTwoButtonDialog(context, {}, {})
            }
        }
    }
}
