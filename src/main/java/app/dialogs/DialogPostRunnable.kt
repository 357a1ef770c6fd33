/*
 * Runs one of three deferred UI actions chosen by callbackType, reading its three untyped fields
 * as different types in each branch. Type 0 closes a dialog and then calls a callback. Type 22 and
 * every other value toggle a search "not found" layout on either a grouped or a plain server list
 * fragment.
 */
package app.dialogs

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import app.binding.GroupedServersBinding
import app.binding.ServersListBinding
import app.serverlist.GroupedServersFragment
import app.serverlist.ServerListFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

class DialogPostRunnable(
    @JvmField val adapter: Any?,
    @JvmField val context: Any?,
    @JvmField val listener: Any?,
    @JvmField val callbackType: Int
) : Runnable {

    override fun run() {
        when (callbackType) {
            0 -> {
                val dialog = adapter as Dialog
                if (dialog.isShowing) {
                    val activity = context as FragmentActivity
                    // Dismissal is skipped for a finishing or destroyed activity, but the listener
                    // after this block still runs either way.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        dialog.dismiss()
                    }
                }
                (listener as () -> Any?).invoke()
            }

            22 -> {
                val groupedBinding = (adapter as GroupedServersFragment).binding!! as GroupedServersBinding
                // The not-found layout shows only when the result list is empty and the query is
                // non-empty; otherwise it is hidden.
                if ((context as ArrayList<*>).isEmpty() &&
                    (listener as String).isNotEmpty()) {
                    ViewUtils.show(groupedBinding.searchNotFoundLayout)
                } else {
                    ViewUtils.hide(groupedBinding.searchNotFoundLayout)
                }
            }
            else -> {
                val serversBinding = (adapter as ServerListFragment).binding!! as ServersListBinding
                // Unlike the grouped branch, a null query counts as non-empty here: an empty list
                // with a null query shows the layout, while an empty list with "" hides it.
                if ((context as ArrayList<*>).isEmpty() &&
                    listener as String? != "") {
                    ViewUtils.show(serversBinding.searchNotFoundLayout)
                } else {
                    ViewUtils.hide(serversBinding.searchNotFoundLayout)
                }
            }
        }

    }
}
