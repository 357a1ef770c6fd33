/*
 * Handles a server tap in one of three modes chosen by kind, and always returns Unit so it can
 * serve as a () -> Any block. Kind 0 routes by preference: the "isRussian" path loads a rewarded
 * ad and starts DelayedAdLaunchCoroutine, premium users only get a toast, and everyone else goes
 * to the ads screen when online. Kind 1 selects the server directly. Kind 2 shows a loaded
 * rewarded ad and sends its result to ServerSelectionCallback.
 */
package app.serverlist

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.ads.YandexRewardedAdHolder
import app.core.DelegatingAdapter
import app.model.ServerModel
import prefs.AppPreferences
import navigation.NavigationUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import kotlinx.coroutines.launch

class ServerListAction(
    private val fragment: ServersListFragment,
    private val server: ServerModel,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            if (AppPreferences.sharedPreferences?.getBoolean("isRussian", false) == true) {
                if (fragment.isAdded && fragment.activity != null) {
                    // The ad load is posted only if the view exists, but the coroutine is launched
                    // either way. It runs in the fragment's lifecycleScope, so it is cancelled
                    // when the fragment is destroyed.
                    fragment.view?.post(
                        AdLoadTask(
                            fragment = fragment,
                            kind = 0
                        )
                    )
                    fragment.lifecycleScope.launch {
                        DelayedAdLaunchCoroutine(
                            fragment = fragment,
                            server = server
                        ).run()
                    }
                }
            } else if (AppPreferences.sharedPreferences?.getBoolean("premium_user", false)!!) {
                fragment.activity?.let {
                    ViewUtils.showToast(
                        it,
                        fragment.getString(R.string.please_disconnect_first)
                    )
                }
            } else {
                val activity = fragment.activity
                // Navigation to the ads screen happens only when the activity exists and ViewUtils.isNetworkAvailable
                // reports true for it; a null activity falls through to navigation.
                if (activity != null && !ViewUtils.isNetworkAvailable(activity)) {
                    fragment.activity?.let {
                        ViewUtils.showToast(
                            it,
                            fragment.getString(R.string.no_internet_connectivity)
                        )
                    }
                } else {
                    val containerId: Int = R.id.adsFragment
                    val bundle = Bundle().apply {
                        putBoolean("FROM_SERVER_CLICK", true)
                    }
                    NavigationUtils.navigate(
                        fragment = fragment,
                        id = containerId,
                        args = bundle
                    )
                }
            }
            Unit
        }

        1 -> {
            fragment.selectServer(server = server)
            Unit
        }

        else -> {
            // Outside the "isRussian" path this kind does nothing.
            if (AppPreferences.sharedPreferences?.getBoolean("isRussian", false) == true) {
                // requireActivity throws if the fragment is detached. AdLoadRunnable reaches this
                // branch through runWhenAttached.
                val activity = fragment.requireActivity()
                val onReward = ServerSelectionCallback(server, fragment)
                val rewardedAd = YandexRewardedAdHolder.getRewardedAd()
                // When an ad is held, DelegatingAdapter 21 forwards its events to onReward. When
                // none is held, onReward gets false at once, which posts the fallback dialog.
                if (rewardedAd != null) {
                    rewardedAd.setAdEventListener(DelegatingAdapter(onReward, 21))
                    rewardedAd.show(activity)
                } else {
                    onReward.invoke(false)
                }
            }
            Unit
        }
    }
}
