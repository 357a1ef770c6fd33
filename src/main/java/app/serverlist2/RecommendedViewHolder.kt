/*
 * Binds one recommended group row (title, icon and server count) and expands it in place into a
 * nested server list. The open or closed state lives in the parent ServerListAdapter's
 * expandedPosition, which this holder shares with ServerViewHolder, so at most one row of either
 * kind is open at a time. A click toggles that field and rebinds the whole list, and each bind
 * reads it again to show or hide the nested list.
 */
package app.serverlist2

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecommendedGroupBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.GroupedServerItem
import extensions.setSafeClick

class RecommendedViewHolder(val adapter: ServerListAdapter, val binding: RecommendedGroupBinding) :
  RecyclerView.ViewHolder(binding.root) {
  fun bind(server: GroupedServerItem.RecommendedItem) = with(binding) {
    title.text = server.recommendedServers.title

    // Shows the group's size in brackets, e.g. a group of 4 servers gives "[4]".
    count.text = "[${server.recommendedServers.severs.size}]"

    // Streaming and Videos share one icon; any other title sets none and leaves whatever drawable
    // the recycled view already had.
    when (server.recommendedServers.title) {
      "Streaming" -> {
        title.setCompoundDrawablesRelativeWithIntrinsicBounds(
          ContextCompat.getDrawable(binding.root.context, R.drawable.stream_gamepad),
          null,
          null,
          null
        )
      }

      "Gaming" -> {
        title.setCompoundDrawablesRelativeWithIntrinsicBounds(
          ContextCompat.getDrawable(binding.root.context, R.drawable.gaming_icon),
          null,
          null,
          null
        )
      }

      "Sports" -> {
        title.setCompoundDrawablesRelativeWithIntrinsicBounds(
          ContextCompat.getDrawable(binding.root.context, R.drawable.noun_football_2269518),
          null,
          null,
          null
        )
      }

      "Videos" -> {
        title.setCompoundDrawablesRelativeWithIntrinsicBounds(
          ContextCompat.getDrawable(binding.root.context, R.drawable.stream_gamepad),
          null,
          null,
          null
        )
      }
    }

    // Tapping the open row sets NO_POSITION and closes it; tapping another row moves the value,
    // e.g. from 3 to 5, and the full rebind then closes row 3 and opens row 5.
    root.setSafeClick {
      // Toggle which row is expanded
      adapter.expandedPosition =
        if (layoutPosition == adapter.expandedPosition) RecyclerView.NO_POSITION else layoutPosition
      adapter.notifyDataSetChanged()
    }

    val isExpanded = layoutPosition == adapter.expandedPosition
    if (isExpanded) {
      ViewUtils.show(list)

      arrow.rotation = 180f
      // Re-initialize adapter with fresh data
      val recommendedServersList = ArrayList(server.recommendedServers.severs)
      recommendedServersList
        .map {
          it.name
        }
      // A new nested adapter is built on every expanded bind, and it is handed the parent's
      // selection handler.
      val serverAdapter = ServerListAdapter2(adapter.onServerSelect)
      list.adapter = serverAdapter
      // distinct drops servers that compare equal, so a server listed twice in the group shows
      // once.
      serverAdapter.submitServers(recommendedServersList.distinct())
      serverAdapter.notifyDataSetChanged()

    } else {
      // A collapsed row resets the arrow rotation because its view may be recycled from an
      // expanded row.
      arrow.rotation = 0f
      ViewUtils.hide(list)
    }
  }
}
