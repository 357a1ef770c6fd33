/*
 * Binds one country row (name, flag and server count) and expands it into a nested list of that
 * country's servers. A click toggles the parent ServerListAdapter's shared expandedPosition and
 * rebinds every row, so opening this row closes any other open row, including a recommended group.
 */
package app.serverlist2

import android.widget.ImageView
import com.google.android.material.textview.MaterialTextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ShimmerListBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.GroupedServerItem
import extensions.setSafeClick

class ServerViewHolder(val adapter: ServerListAdapter, val binding: ShimmerListBinding) :
  RecyclerView.ViewHolder(binding.root) {
  fun bind(server: GroupedServerItem.ServerItem) = with(binding) {
    (extra as MaterialTextView).text = server.country.countryName

    ViewUtils.loadFlag(server.country.flag, progress as ImageView)

    (divider as MaterialTextView).text = "(${server.country.serversList.size})"

    root.setSafeClick {
      // Toggle which row is expanded
      adapter.expandedPosition =
        if (layoutPosition == adapter.expandedPosition) RecyclerView.NO_POSITION else layoutPosition
      adapter.notifyDataSetChanged()
    }

    // This value is read on every bind because the click only updates the shared field and relies
    // on the rebind to apply it.
    val isExpanded = layoutPosition == adapter.expandedPosition
    if (isExpanded) {
      ViewUtils.show(list)

      badge.rotation = 180f
      // Re-initialize adapter with fresh data
      server.country.serversList.map {
        it.name
      }
      // The nested adapter gets the country's servers as they are; unlike the recommended holder,
      // duplicates are not removed.
      val serverAdapter = ServerListAdapter2(adapter.onServerSelect)
      (list as androidx.recyclerview.widget.RecyclerView).adapter = serverAdapter
      serverAdapter.submitServers(server.country.serversList)

    } else {
      // A collapsed row resets the badge rotation since its view may be recycled from an expanded
      // one.
      badge.rotation = 0f
      ViewUtils.hide(list)
    }
  }
}
