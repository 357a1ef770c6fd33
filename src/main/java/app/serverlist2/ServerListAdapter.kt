/*
 * Drives a mixed list of headers, country rows and recommended groups, mapping each item kind to
 * its own view type and holder. updateServers replaces the whole backing list and rebinds every
 * row. When the stored preference isFromIran is true, it first strips premium servers from country
 * rows. The country and recommended holders read and write expandedPosition here and call
 * notifyDataSetChanged, so this adapter also keeps track of which single row is open.
 */
package app.serverlist2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ShimmerListBinding
import app.binding.ShimmerBinding
import app.binding.RecommendedGroupBinding
import app.serverlist.ServerListEventHandler
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.GroupedServerItem
import prefs.AppPreferences
import androidx.viewbinding.ViewBindings

/**
 * Adapter for the server list RecyclerView.
 */
class ServerListAdapter(
  val onServerSelect: ServerListEventHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  var servers = arrayListOf<GroupedServerItem>()

  /**
   * Layout position of the one expanded row, or NO_POSITION when none; updateServers does not
   * reset it when the list is replaced.
   */
  var expandedPosition: Int = RecyclerView.NO_POSITION

  fun setItems(items: List<*>) = updateServers(items)

  @Suppress("UNCHECKED_CAST")
  fun updateServers(list: List<*>) {
    // Every element must be a GroupedServerItem, because the cast is unchecked and nothing tests
    // the elements here.
    val newServers = list as List<GroupedServerItem>

    // A null preferences object counts as false, so the list is then kept unfiltered.
    if (AppPreferences.prefs?.getBoolean("isFromIran", false) == true) {
      var filtered = ArrayList<GroupedServerItem>()
      // Headers and recommended groups pass through as they are, including any premium servers
      // inside a group; only country rows are filtered.
      newServers.forEach { item ->
        when (item) {
          is GroupedServerItem.Header -> {
            filtered.add(item)
          }

          is GroupedServerItem.ServerItem -> {

            // Keeps only servers whose tier is not "premium". A country left with none (e.g. all 3
            // of its servers premium) is dropped; otherwise a copy of the country with the shorter
            // list takes its place.
            val filterServers =
              item.country.serversList.filter {
                it.tier != "premium"
              }.toCollection(ArrayList())

            if (filterServers.isNotEmpty()) {
              filtered.add(
                GroupedServerItem.ServerItem(
                  item.country.copy(
                    serversList = filterServers
                  )
                )
              )
            }

          }

          is GroupedServerItem.RecommendedItem -> {
            filtered.add(item)

          }
        }


      }

      servers = filtered

    } else {
      // Without filtering, the caller's list must be an ArrayList. It is cast, not copied, so that
      // same list becomes the adapter's backing list.
      servers = newServers as ArrayList<GroupedServerItem>
    }

    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder { return when (viewType) {
    TYPE_HEADER -> {
      val view = LayoutInflater.from(parent.context).inflate(
        R.layout.shimmer,
        parent, false
      ) ?: throw NullPointerException("rootView")
      // The inflated root is itself the text view, so it fills both binding fields.
      val textView = view as MaterialTextView
      val binding = ShimmerBinding(textView, textView, 1)
      HeaderViewHolder(binding)
    }

    TYPE_RECOMMENDED -> {
      val view = LayoutInflater.from(parent.context).inflate(
        R.layout.timer_layout, parent,
        false
      )
      // Id of the first child view that could not be found
      var missingId = R.id.sl_arrow
      // Children are looked up in the order arrow, count, list, title, and missingId moves ahead
      // before each lookup. E.g. if arrow and count are found but list is null, the exception
      // names sl_list.
      val arrow: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.sl_arrow)
      if (arrow != null) {
        missingId = R.id.sl_count
        val count: MaterialTextView? = ViewBindings.findChildViewById(view, R.id.sl_count)
        if (count != null) {
          missingId = R.id.sl_list
          val list: RecyclerView? = ViewBindings.findChildViewById(view, R.id.sl_list)
          if (list != null) {
            missingId = R.id.sl_title
            val title: MaterialTextView? = ViewBindings.findChildViewById(view, R.id.sl_title)
            if (title != null) {
              // The layout root must be a ConstraintLayout for this cast to succeed.
              val binding = RecommendedGroupBinding(view as ConstraintLayout, arrow, count, list, title, 2)
              return RecommendedViewHolder(this, binding)
            }
          }
        }
      }
      val resourceName = view.resources.getResourceName(missingId)
      throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    else -> {
      // Any view type other than header or recommended, in practice TYPE_SERVER, gets a country
      // row holder.
      val binding =
        ShimmerListBinding.inflate(LayoutInflater.from(parent.context), parent)
      ServerViewHolder(this, binding)
    }
  } }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Each cast relies on getItemViewType giving this item the view type whose holder
    // onCreateViewHolder built for it.
    when (val item = servers[position]) {
      is GroupedServerItem.Header -> {
        (holder as HeaderViewHolder).bind(item)
      }

      is GroupedServerItem.ServerItem -> {
        (holder as ServerViewHolder).bind(item)
      }

      is GroupedServerItem.RecommendedItem -> {
        (holder as RecommendedViewHolder).bind(item)
      }
    }
  }

  override fun getItemViewType(position: Int): Int = when (servers[position]) {
    is GroupedServerItem.Header -> TYPE_HEADER
    is GroupedServerItem.ServerItem -> TYPE_SERVER
    is GroupedServerItem.RecommendedItem -> TYPE_RECOMMENDED
  }

  override fun getItemCount(): Int = servers.size

  /**
   * View type ids returned by getItemViewType; TYPE_SERVER has no branch of its own in
   * onCreateViewHolder and falls to else.
   */
  companion object {
    const val TYPE_HEADER = 0
    const val TYPE_SERVER = 1
    const val TYPE_RECOMMENDED = 2
  }
}
