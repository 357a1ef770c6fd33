/*
 * Dispatches small grouped-servers actions by kind. Kind 0 builds a server list adapter whose
 * clicks go to ServerListEventHandler kind 2, 1 starts an automatic connection, 2 shows an
 * interstitial and dismisses, and 3 collects countries into the feedback-dialog handler. Kinds 4
 * and 5 stop and start the refresh spinner, and others show the loading text. These last three use
 * binding!!, so they need the view to exist.
 */
package app.serverlist

import android.view.View

class ServerListCallback(
    private val fragment: GroupedServersFragment,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> app.serverlist2.ServerListAdapter(ServerListEventHandler(fragment, 2))
        1 -> {
            fragment.getViewModel().startConnection(auto = true)
            Unit
        }
        2 -> {
            fragment.showInterstitialAndDismiss()
            Unit
        }
        3 -> {
            fragment.feedbackViewModel.value.collectCountries(ServerListEventHandler(fragment, 1))
            Unit
        }
        4 -> {
            fragment.binding!!.swipeRefresh.isRefreshing = false
            Unit
        }
        5 -> {
            fragment.binding!!.swipeRefresh.isRefreshing = true
            Unit
        }
        else -> {
            fragment.binding!!.loadServerTxt.visibility = View.VISIBLE
            Unit
        }
    }
}
