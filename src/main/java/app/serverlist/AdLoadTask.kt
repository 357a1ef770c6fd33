/*
 * Runs one of two jobs posted to the server list view. Kind 0 prepares a rewarded ad on the
 * "isRussian" path. Any other kind shows a two-button dialog, which ServerSelectionCallback posts
 * when a reward attempt reports false.
 */
package app.serverlist

import app.ads.YandexRewardedAdHolder
import app.binding.FragmentServersListBinding
import dialogs.DialogUtils
import app.prefs.AdLoadListener
import prefs.AppPreferences
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.rewarded.RewardedAdLoader

class AdLoadTask(
    private val fragment: ServersListFragment,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                if (fragment.isAdded && fragment.binding != null) {
                    if (AppPreferences.sharedPreferences?.getBoolean("isRussian", false) == true) {
                        val binding = fragment.binding as FragmentServersListBinding
                        val appContext = binding.getRoot().getContext()
                        val blockId = fragment.getString(R.string.ya_rewardadvid)
                        // A new RewardedAdLoader built from the binding root's context is stored
                        // in YandexRewardedAdHolder, and the request is sent through the holder's
                        // getter. ServerListAction kind 2 later reads the rewarded ad from the
                        // same holder.
                        val loader = RewardedAdLoader(appContext)
                        loader.setAdLoadListener(AdLoadListener(22))
                        YandexRewardedAdHolder.setLoader(loader)
                        val request = AdRequestConfiguration.Builder(blockId).build()
                        YandexRewardedAdHolder.getLoader()?.loadAd(request)
                    }
                }
            }

            else -> {
                val activity = fragment.activity
                if (activity != null) {
                    // Both handlers are empty, so closing the dialog changes nothing. With no
                    // activity, no dialog is shown.
                    DialogUtils.showTwoButtonDialog(
                        activity = activity,
                        onDismiss = {},
                        onCancel = {}
                    )
                }
            }
        }
    }
}
