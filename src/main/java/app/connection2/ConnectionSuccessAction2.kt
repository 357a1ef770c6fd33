/*
 * Routes a boolean outcome to one of three fragment reactions, chosen by mode when invoke runs.
 * Mode 0 queues UI action 6 or 7 through ViewUtils.runWhenAttached. Mode 1 posts runnable 3 to the
 * view or queues action 7. Any other mode either shows an ad picked by the isRussian preference or
 * calls postViewAction.
 */
package app.connection2

import prefs.AppPreferences
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.successful_connection_fragment.ConnectionSuccessFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

class ConnectionSuccessAction2(private val flag: Boolean, private val fragment: ConnectionSuccessFragment, private val mode: Int) : () -> Unit {
    /**
     * The argument order differs from the primary constructor: fragment comes first, then flag,
     * and mode is fixed at 1.
     */
    constructor(fragment: ConnectionSuccessFragment, flag: Boolean) : this(flag, fragment, 1)
    override fun invoke() {
        when (mode) {
            0 -> {
                if (flag) {
                    ViewUtils.runWhenAttached(fragment, ConnectionSuccessUiAction(fragment, 6))
                } else {
                    ViewUtils.runWhenAttached(fragment, ConnectionSuccessUiAction(fragment, 7))
                }
            }
            1 -> {
                if (fragment.activity != null) {
                    // Exceptions thrown while posting or queuing are caught and dropped, and a
                    // null view skips the post without any error.
                    runCatching {
                        if (flag) fragment.view?.post(ConnectionSuccessRunnable(fragment, 3))
                        else ViewUtils.runWhenAttached(fragment, ConnectionSuccessUiAction(fragment, 7))
                    }
                }
            }
            else -> {
                if (flag) {
                    // A missing preferences object or a missing key both count as false, which
                    // leads to showRewardedOrInterstitialAd.
                    val isRussian = AppPreferences.prefs?.getBoolean("isRussian", false) ?: false
                    if (isRussian) fragment.showYandexRewardedAd() else fragment.showRewardedOrInterstitialAd()
                } else {
                    fragment.postViewAction()
                }
            }
        }
    }
}
