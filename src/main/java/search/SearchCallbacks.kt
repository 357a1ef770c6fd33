/*
 * Two query handlers for the server search, one for each tab, each passing the typed string
 * unchanged to one AdConfig method.
 */
package search

import app.config.AdConfig

/**
 * The server screen's search field feeds the query to the tab shown: the first tab (All,
 * app.serverlist.ServerListFragment) registers AdConfig.serverSelectCallback, the second (grouped,
 * GroupedServersFragment) AdConfig.setListener.
 */
object SearchCallbacks {
    val onFirstTabQuery: (String) -> Unit = { AdConfig.onLoadingStopped(it) }
    val onSecondTabQuery: (String) -> Unit = { AdConfig.onLoadingStarted(it) }
}
