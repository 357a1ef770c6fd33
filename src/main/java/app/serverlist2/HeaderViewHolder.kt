/*
 * Shows a section title row: the title text goes into the binding's content view, and the titles
 * "Gaming" and "Videos" also get a matching icon at the start edge.
 */
package app.serverlist2

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ShimmerBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.GroupedServerItem

class HeaderViewHolder(val binding: ShimmerBinding) : RecyclerView.ViewHolder(binding.shimmer) {
  fun bind(item: GroupedServerItem.Header): Unit = with(binding) {
    (binding.content).text = item.title

    // Titles other than these two leave the start drawable as it was, so a recycled view keeps any
    // icon an earlier bind gave it.
    when (item.title) {
      "Gaming" -> {
        binding.content.setCompoundDrawablesRelativeWithIntrinsicBounds(
          ContextCompat.getDrawable(binding.shimmer.context, R.drawable.gaming_icon),
          null,
          null,
          null
        )
      }

      "Videos" -> {
        binding.content.setCompoundDrawablesRelativeWithIntrinsicBounds(
          ContextCompat.getDrawable(binding.shimmer.context, R.drawable.stream_gamepad),
          null,
          null,
          null
        )
      }
    }
  }
}
