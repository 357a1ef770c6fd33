package tabs

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.binding.GroupedServersBinding
import app.binding.ServersListBinding

import dialogs.DialogUtils

import app.serverlist.GroupedServersFragment
import app.serverlist.ServerListCallback
import app.serverlist.ServerListCallbacks
import app.serverlist.ServerListFragment

/**
 * Pull-to-refresh of the server tabs: type 3 treats data as a GroupedServersFragment, any other
 * type as a ServerListFragment. (The DivKit tabs input of the same R8-merged class is in
 * TabInputAdapterLib.kt, left out.)
 */
class TabInputAdapter(val data:Any,val type:Int): SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() = refreshState()

    // Without a connection the refresh stops and a dialog is shown; otherwise the list is reloaded
    fun refreshState() {
        when(type)
        {
            3->{
                val fragment=data as GroupedServersFragment
                // Nothing happens once the fragment is detached from its activity.
                if (fragment.activity!=null)
                {
                    val activity=fragment.activity
                    // When ViewUtils.isNetworkAvailable reports false, the spinner is cleared and the network dialog
                    // shown instead of reloading.
                    if (activity!=null && !ViewUtils.isNetworkAvailable(activity))
                    {
                        (fragment.binding!! as GroupedServersBinding).swipeRefreshLayout.isRefreshing=false
                        fragment.activity?.let { DialogUtils.showNetworkDialog(it,ServerListCallback(fragment,1)) }
                    }
                    else
                    {
                        // Passing true forces a reload of the server list.
                        fragment.getViewModel().startConnection(true)
                    }
                }
            }
            else->{
                // Any type other than 3 lands here, so data must be a ServerListFragment.
                val fragment=data as ServerListFragment
                if (fragment.activity!=null)
                {
                    val activity=fragment.activity
                    if (activity!=null && !ViewUtils.isNetworkAvailable(activity))
                    {
                        (fragment.binding!! as ServersListBinding).swipeRefreshLayout.isRefreshing=false
                        // Callback tag 2 distinguishes this dialog from the grouped list's tag 1.
                        fragment.activity?.let { DialogUtils.showNetworkDialog(it,ServerListCallbacks(fragment,2)) }
                    }
                    else
                    {
                        fragment.getViewModel().startConnection(true)
                    }
                }
            }
        }
    }
}
