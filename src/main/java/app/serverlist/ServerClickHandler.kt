/*
 * Handles server actions on the grouped-servers screen by kind. Kind 0 branches on the stored
 * isRussian flag. When the flag is set, it posts a rewarded-ad load and launches the premium
 * prompt. When it is not set, non-premium users who are online go to the premium screen and
 * premium users get a disconnected toast. Kind 1 selects the server directly. Other kinds, for
 * isRussian users only, show the loaded rewarded ad with a RewardCallback listening, or call that
 * callback with false when no ad is held. Each branch yields Unit to fit () -> Any.
 */
package app.serverlist

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.ads.RewardedAdHolder
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import kotlinx.coroutines.launch
import app.core.DelegatingAdapter as EventListenerAdapter
import model.ServerModel
import navigation.NavigationUtils as NavUtils
import prefs.AppPreferences

class ServerClickHandler(
    private val fragment: GroupedServersFragment,
    private val server: ServerModel,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            val isRussian = AppPreferences.prefs?.getBoolean("isRussian", false) == true
            if (isRussian) {
                if (fragment.isAdded && fragment.getActivity() != null) {
                    fragment.getView()?.post(AdLoadRunnable2(fragment, 0))
                    fragment.lifecycleScope.launch {
                        fragment.premiumPrompt(server)
                    }
                }
            } else {
                // The !! throws if preferences are null, while the isRussian read above treats
                // null as false.
                val isPremium = AppPreferences.prefs?.getBoolean("premium_user", false)!!
                if (!isPremium) {
                    val act = fragment.getActivity()
                    // A null activity skips this check, so navigation to the premium screen still
                    // runs.
                    if (act != null && !ViewUtils.isNetworkAvailable(act)) {
                        fragment.getActivity()?.let {
                            ViewUtils.showToast(it, fragment.getString(R.string.server_not_available))
                        }
                    } else {
                        val bundle = Bundle()
                        // Flags to the premium screen that it was opened from a server click.
                        bundle.putBoolean("FROM_SERVER_CLICK", true)
                        NavUtils.navigate(fragment, R.id.action_grouped_servers_to_premium_fragment, bundle)
                    }
                } else {
                    fragment.getActivity()?.let {
                        ViewUtils.showToast(it, fragment.getString(R.string.internet_disconnected))
                    }
                }
            }
            Unit
        }

        1 -> {
            fragment.selectServer(server)
            Unit
        }
        else -> {
            val isRussian = AppPreferences.prefs?.getBoolean("isRussian", false) == true
            if (isRussian) {
                val activity = fragment.requireActivity()
                val onReward = RewardCallback(server, fragment)
                val rewardedAd = RewardedAdHolder.rewardedAd
                if (rewardedAd != null) {
                    rewardedAd.setAdEventListener(EventListenerAdapter(onReward, 21))
                    rewardedAd.show(activity)
                } else {
                    // No rewarded ad is loaded, so the callback runs at once with false.
                    onReward.invoke(false)
                }
            }
            Unit
        }
    }
}
