package tabs

import com.bumptech.glide.c_2
import com.yandex.div.core.view2.divs.tabs.DivTabsBinder
import com.yandex.div.internal.widget.tabs.BaseDivTabbedCardUi

import app.binding.GroupedServersBinding
import app.binding.ServersListBinding

import dialogs.DialogUtils

import refresh.RefreshListener

import app.serverlist.GroupedServersFragment
import app.serverlist.ServerListCallback
import app.serverlist.ServerListCallbacks
import app.serverlist.ServerListFragment

/**
 * Type 3 treats data as a GroupedServersFragment, any other type as a ServerListFragment; for
 * tabs, type 1 expects an ArrayList.
 */
class TabInputAdapter(val data:Any,val type:Int):BaseDivTabbedCardUi.Input<BaseDivTabbedCardUi.Input.Tab<*, *>>, RefreshListener {

    // Without a connection the refresh stops and a dialog is shown; otherwise the list is reloaded
    override fun refreshState() {
        when(type)
        {
            3->{
                val fragment=data as GroupedServersFragment
                // Nothing happens once the fragment is detached from its activity.
                if (fragment.activity!=null)
                {
                    val activity=fragment.activity
                    // When c_2.O reports false, the spinner is cleared and the network dialog
                    // shown instead of reloading.
                    if (activity!=null && !c_2.O(activity))
                    {
                        (fragment.binding!! as GroupedServersBinding).swipeRefreshLayout.isRefreshing=false
                        fragment.activity?.let { DialogUtils.showNetworkDialog(it,ServerListCallback(fragment,1)) }
                    }
                    else
                    {
                        // Passing true forces a reload of the server list.
                        fragment.viewModel.loadServers(true)
                    }
                }
            }
            else->{
                // Any type other than 3 lands here, so data must be a ServerListFragment.
                val fragment=data as ServerListFragment
                if (fragment.activity!=null)
                {
                    val activity=fragment.activity
                    if (activity!=null && !c_2.O(activity))
                    {
                        (fragment.binding!! as ServersListBinding).swipeRefreshLayout.isRefreshing=false
                        // Callback tag 2 distinguishes this dialog from the grouped list's tag 1.
                        fragment.activity?.let { DialogUtils.showNetworkDialog(it,ServerListCallbacks(fragment,2)) }
                    }
                    else
                    {
                        fragment.viewModel.loadServers(true)
                    }
                }
            }
        }
    }
    override fun getTabs(): List<BaseDivTabbedCardUi.Input.Tab<*, *>> {
       return when(type)
        {
            // Type 1 requires data to be an ArrayList, other types any List; a mismatch throws
            // ClassCastException.
            1-> DivTabsBinder.a(data as ArrayList<*>)
           else -> DivTabsBinder.b(data as List<*>)
        }
    }
}
