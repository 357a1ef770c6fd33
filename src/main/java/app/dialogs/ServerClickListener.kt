/*
 * A no-argument callback that runs one of several handlers, chosen by `type`, with three captured
 * values cast to what that branch needs. Types 0 to 4 close a dialog and run a follow-up action.
 * For types 1, 2 and 4, the dialog is closed only if it is showing and its activity is still
 * alive. Types 6 and 7 post a runnable built from a server list to a fragment's view, then push
 * the same list into that fragment's adapter. Types 8 and 9 handle a tap on a server row: they
 * compare it with the stored selected server and either show a toast or pass the server to the
 * adapter's selection callback. Type 5, and any type not handled, does nothing.
 */
package app.dialogs

import app.account.ui.AccountDialogAction
import app.account.ui.RevokeSessionAction
import app.serverlist2.CityServerAdapter as ServerListAdapter2
import android.app.Dialog
import android.os.CountDownTimer
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.binding.PlanCardBinding
import app.binding.ShimmerListBinding
import app.connect.ConnectActionHandler
import app.connection.VpnState
import app.dialogs.DialogPostRunnable as ServersPostRunnable
import kotlin.jvm.internal.Ref
import models.ServerModel
import prefs.AppPreferences
import app.serverlist.GroupedServersFragment
import app.serverlist.ServerListFragment as ServersListFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

/**
 * A mismatch between `type` and the kinds of the captured values shows up as a ClassCastException
 * only when invoked.
 */
class ServerClickListener(val first: Any?, val second: Any?, val third: Any?, val type: Int) : () -> Any? {

    /**
     * This constructor reorders its arguments into the type-3 layout: the callback first, the
     * timer second and the dialog third.
     */
    constructor(dialog: Dialog, callback: ConnectActionHandler, timer: CountDownTimer) :
            this(callback, timer, dialog, 3)

    override fun invoke(): Any? {
        when (type) {
            0 -> {
                (first as Ref.BooleanRef).let {
                    // When the ref is false, nothing happens and the dialog stays open, so the
                    // callback only ever receives true.
                    if (it.element) {
                        val flag = it.element
                        (second as (Boolean) -> (Unit)).invoke(flag)
                        (third as Dialog).dismiss()
                    }
                }
            }
            // The account action runs whether or not the dialog was dismissed; type 2 behaves the
            // same way.
            1 -> {

                (first as Dialog).takeIf { it.isShowing && !(second as FragmentActivity).isFinishing && !second.isDestroyed }?.dismiss()
                (third as AccountDialogAction).invoke()
            }
            2 -> {
                (first as Dialog).takeIf { it.isShowing && !(second as FragmentActivity).isFinishing && !second.isDestroyed }?.dismiss()
                (third as AccountDialogAction).invoke()
            }
            // The timer is cancelled only after the dialog is closed and the handler has returned.
            3 -> {
                (third as Dialog).dismiss()
                (first as ConnectActionHandler).invoke()
                (second as CountDownTimer).cancel()
            }
            4 -> {
                (first as Dialog).takeIf { it.isShowing && !(second as FragmentActivity).isFinishing && !second.isDestroyed }?.dismiss()
                (third as RevokeSessionAction).invoke()
            }
            // The posted runnable runs later, so the adapter update below happens first; if the
            // fragment has no view, nothing is posted, but the adapter is still updated.
            6 -> {
                (first as GroupedServersFragment).let { fragment ->
                    fragment.view?.post(
                        ServersPostRunnable(
                            fragment,
                            second as ArrayList<*>,
                            third as String,
                            22

                        )
                    )
                    val serverList: ArrayList<*> = second as ArrayList<*>
                    fragment.groupedAdapter.value.updateServers(serverList)
                }
            }
            // Same as type 6, with runnable code 23 and the countries adapter.
            7 -> {
                (first as ServersListFragment).let { fragment ->
                    fragment.view?.post(
                        ServersPostRunnable(
                            fragment,
                            second as ArrayList<*>,
                            third as String,
                            23
                        )
                    )
                    fragment.countriesAdapter.value.submitCountries(second as ArrayList<*>)
                }
            }
            // A tap on the already selected server, with the same id and protocol, only shows a
            // toast while connected; any other tap, including the selected server while
            // disconnected, is passed to the adapter's selection callback.
            8 -> {
                // Both sides are trimmed, so for example " 12" and "12" count as the same id.
                val serverID = AppPreferences.selectedServer().serverId.trim()
                val selectedServer =  first as ServerModel
                if (serverID == selectedServer.serverId.trim() && AppPreferences.selectedServer().protocol.trim() == selectedServer.protocol.trim()){
                    if (VpnState.isConnected()){
                        val binding = (second as PlanCardBinding)
                        ViewUtils.showToast(binding.root.context, binding.root.context.getString(R.string.servers_already_connected))
                    } else
                        (third as ServerListAdapter2).onServerSelect.invoke(selectedServer)
                } else
                    (third as ServerListAdapter2).onServerSelect.invoke(selectedServer)
            }
            // Same rule as type 8, but the toast's context comes from this binding's root, cast to
            // ConstraintLayout.
            9 -> {
                val serverID = AppPreferences.selectedServer().serverId.trim()
                val selectedServer =  first as ServerModel
                if (serverID == selectedServer.serverId.trim() && AppPreferences.selectedServer().protocol.trim() == selectedServer.protocol.trim()){
                    if (VpnState.isConnected()){
                        val binding = (second as ShimmerListBinding)
                        ViewUtils.showToast((binding.root as ConstraintLayout).context, (binding.root as ConstraintLayout).context.getString(R.string.servers_already_connected))
                    } else
                        (third as ServerListAdapter2).onServerSelect.invoke(selectedServer)
                } else
                    (third as ServerListAdapter2).onServerSelect.invoke(selectedServer)
            }
        }
        return Unit
    }
}
