/*
 * Groups the server list screen's small actions behind one () -> Any type, chosen by kind. Kind 0
 * returns a new CountryListAdapter whose select and add callbacks point back to
 * ServerSelectListener and this class. Every other kind acts on the fragment and returns Unit.
 */
package app.serverlist

import app.binding.FragmentServersListBinding
import app.feedback.FeedbackViewModel
import app.serverlist2.CountryListAdapter

class ServerListCallbacks(
    private val fragment: ServersListFragment,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            CountryListAdapter(
                onServerSelect = ServerSelectListener(
                    fragment = fragment,
                    kind = 2
                ),
                onAddNewServer = ServerListCallbacks(
                    fragment = fragment,
                    kind = 1
                )
            )
        }

        1 -> {
            // The fragment's feedbackViewModel is read through value and cast, then asked to
            // collect countries into a ServerSelectListener of kind 3.
            val feedbackViewModel =
                fragment.feedbackViewModel.value as FeedbackViewModel
            feedbackViewModel.collectCountries(countriesList = ServerSelectListener(
                fragment = fragment,
                kind = 3
            ))
            Unit
        }

        2 -> {
            fragment.getViewModel().startConnection(auto = true)
            Unit
        }

        3 -> {
            fragment.showAdThenNavigate()
            Unit
        }

        4 -> {
            val binding = fragment.binding
            val swipeRefreshLayout = (binding as FragmentServersListBinding).swipeRefresh
            // Kinds 4 and 5 stop and start the swipe-refresh spinner.
            swipeRefreshLayout.isRefreshing = false
            Unit
        }

        5 -> {
            val binding = fragment.binding
            val swipeRefreshLayout = (binding as FragmentServersListBinding).swipeRefresh
            swipeRefreshLayout.isRefreshing = true
            Unit
        }

        else -> {
            fragment.showEmptyState(true)
            Unit
        }
    }
}
