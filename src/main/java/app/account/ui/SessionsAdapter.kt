/*
 * Adapter that inflates one SubscriptionBinding row per entry of sessions and fills in its name
 * and id. Each row's remove icon gets an ActionTask carrying 11, this adapter and that row's
 * session, which is handed to bindClick. On the first row the icon is hidden and the title is
 * shown instead. Assigning sessions triggers no notify call here, so the list updates only when
 * the caller notifies.
 */
package app.account.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SubscriptionBinding
import app.billing.ActionTask
import app.crash.FunctionAdapter
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.LoginSessionsResponse
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.hide
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.show

class SessionsAdapter(
    val onRemoveSelect: FunctionAdapter
) : RecyclerView.Adapter<SessionViewHolder>() {

    /**
     * List of item in the adapter.
     */
    var sessions: List<LoginSessionsResponse.SessionData> = ArrayList()


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): SessionViewHolder {
        val binding = SubscriptionBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        // The holder keeps this adapter so that onBindViewHolder can pass holder.adapter into the
        // ActionTask.
        return SessionViewHolder(this, binding)
    }


    /**
     * Bind the data to UI.
     */
    override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
        val sessionData = sessions[position]
        val binding = holder.binding
        // The first item is the current device: show its label and hide the remove button.
        if (holder.bindingAdapterPosition == 0) {
            binding.title.show()
            binding.icon.hide()
        } else {
            binding.title.hide()
            binding.icon.show()
        }
        binding.description.text = sessionData.name
        // The string template turns id into a String whatever its type.
        binding.label.text = "${sessionData.id}"
        // A new task is built on every bind from the current sessionData, so a recycled row
        // carries the session it now shows.
        binding.icon.bindClick(ActionTask(11, holder.adapter, sessionData))
    }


    /**
     * sessions starts as an empty list, so the list shows no rows until sessions is assigned.
     */
    override fun getItemCount(): Int = sessions.size
}
