/*
 * Filters servers by country name for a search query and passes the matches to the list UI on the
 * main thread.
 */
package app.serverlist

import app.dialogs.ServerClickListener
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryServerModel
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun serverSearchCoroutine(
    query: String,
    results: ArrayList<CountryServerModel>,
    servers: List<CountryServerModel>,
    fragment: ServersListFragment
) {
    // Matching ignores case because both sides are lowercased with Locale.ROOT. A blank query
    // trims to empty and matches every server, and " ger " matches "Germany".
    val normalizedQuery = query.lowercase(Locale.ROOT).trim()

    val filtered = arrayListOf<CountryServerModel>().apply {
        for (server in servers) {
            if (server.countryName.lowercase(Locale.ROOT).contains(
                    normalizedQuery,
                    false
                )
            ) {
                add(server)
            }
        }
    }

    // Matches are appended to whatever results already holds; they do not replace it.
    results.addAll(filtered)

    // The UI update (list and "no match" text) runs on Main with the untrimmed query.
    withContext(
        context = Dispatchers.Main,
        block = { ServerClickListener(fragment, results, query, 7)() }
    )
}
