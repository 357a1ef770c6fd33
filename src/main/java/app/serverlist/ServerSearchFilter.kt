package app.serverlist

import app.dialogs.ServerClickListener
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.GroupedServerItem
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.RecommendedServers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Filters servers by a case-insensitive, trimmed query and shows the result on the main thread.
 */
suspend fun GroupedServersFragment.filterServers(query: String) {
    // Locale.ROOT keeps lowercasing the same on every device locale.
    val lowercaseQuery = query.lowercase(Locale.ROOT).trim()
    val filteredList = mutableListOf<GroupedServerItem>()

    // If the query is not empty, filter the list; otherwise, show all servers
    if (lowercaseQuery.isNotEmpty()) {
        // Match recommended servers by name
        servers.forEach { item ->
            when (item) {
                is GroupedServerItem.RecommendedItem -> {
                    // Only RecommendedItem entries are matched; other item kinds are dropped while
                    // a query is active.
                    val filteredRecommendedServers =
                        item.recommendedServers.severs.mapNotNull { recommendedServer ->
                            val recommendedName = recommendedServer.name.lowercase(Locale.ROOT)
                            if (recommendedName.contains(lowercaseQuery) ) {
                                recommendedServer // Include matching recommended server
                            } else {
                                null // Exclude non-matching server
                            }
                        }

                    // Add RecommendedItem if it has matching children
                    if (filteredRecommendedServers.isNotEmpty()) {
                        // A group is rebuilt with its title and only the matching servers; groups
                        // with no match are left out.
                        filteredList.add(
                            GroupedServerItem.RecommendedItem(
                                RecommendedServers(
                                    item.recommendedServers.title,
                                    filteredRecommendedServers
                                )
                            )
                        )
                    }
                }
                else -> {}
            }
        }
    } else {
        // If the query is empty, show all servers
        filteredList.addAll(servers)
    }

    withContext(Dispatchers.Main) {
        // The untrimmed query is passed on, not the trimmed lowercase one.
        ServerClickListener(this@filterServers, filteredList, query, 6)()
    }
}
