/*
 * Flow collector shared by the All and grouped tabs. It picks callbacks by checking which fragment
 * type it was given, and it defers every UI step through ViewUtils.runWhenAttached.
 */
package app.serverlist

import androidx.fragment.app.Fragment
import app.billing.ActionTask
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.OperationResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects ServerManager.serversState for one of the two tabs: Loading turns the refresh spinner
 * on, Success hands the (all, special) countries to ActionTask (22 for the All tab, 19 for the
 * grouped tab), Error stops the spinner and shows the empty text. Each step runs only while the
 * fragment is added.
 */
class ServerCollector(private val fragment: Fragment) : FlowCollector<OperationResult<*>> {

    override suspend fun emit(value: OperationResult<*>) {
        // Exactly one of these casts is expected to succeed. If the fragment is neither type,
        // grouped!! in the Loading or Error branch throws NullPointerException.
        val all = fragment as? ServerListFragment
        val grouped = fragment as? GroupedServersFragment
        when (value) {
            is OperationResult.Loading -> ViewUtils.runWhenAttached(fragment, all?.let { ServerListCallbacks(it, 5) } ?: ServerListCallback(grouped!!, 5))
            is OperationResult.Success -> ViewUtils.runWhenAttached(fragment, ActionTask(if (all != null) 22 else 19, fragment, value))
            is OperationResult.Error -> {
                // Error posts two steps in order: kind 4 first, then kind 6.
                ViewUtils.runWhenAttached(fragment, all?.let { ServerListCallbacks(it, 4) } ?: ServerListCallback(grouped!!, 4))
                ViewUtils.runWhenAttached(fragment, all?.let { ServerListCallbacks(it, 6) } ?: ServerListCallback(grouped!!, 6))
            }
        }
    }
}
