/*
 * Lists countries with a flag, a server count and a marker when one of their servers is the
 * current one, followed by one extra row for adding a server. submitCountries marks the selected
 * country, filters servers when a preference flag is set, sorts by name and redraws everything.
 * Tapping a country row hands its holder to an ActionTask. The row whose layout position equals
 * expandedPosition shows a nested list filled by a new compact-mode CityServerAdapter, and the
 * last row forwards clicks to onAddNewServer.
 */
package app.serverlist2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.billing.ActionTask
import app.binding.ContainerBinding
import app.binding.ShimmerListBinding
import app.model.ServerModel
import prefs.AppPreferences
import app.serverlist.ServerListCallbacks
import app.serverlist.ServerSelectListener
import extensions.ViewExtensions
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryServerModel
import util.ViewFinder

class CountryListAdapter(
    val onServerSelect: ServerSelectListener,
    val onAddNewServer: ServerListCallbacks
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole by submitCountries; row positions 0 until countries.size map onto it.
     */
    var countries: List<CountryServerModel> = mutableListOf()

    /**
     * -1 matches no row index, so no country starts expanded; each bound holder's layoutPosition
     * is compared against this value.
     */
    var expandedPosition = -1
    /**
     * View type of the add-server row; country rows use 0.
     */
    val addServerViewType = 1

    fun setItems(list: List<*>) = submitCountries(list)

    @Suppress("UNCHECKED_CAST")
    fun submitCountries(list: List<*>) {
        val servers = list as List<CountryServerModel>
        // A missing preferences object and a missing key both count as false.
        val isFromIran = AppPreferences.preferences?.getBoolean("isFromIran", false) ?: false
        // Both branches sort with compareBy, where false orders before true: named countries come
        // first in alphabetical order and null or empty names go last. For example, Spain, "",
        // Austria becomes Austria, Spain, "".
        if (isFromIran) {
            // premium servers are removed and countries left without servers are dropped
            countries = servers
                .map {
                    // A country is marked selected when any of its servers matches the current
                    // server by trimmed name and trimmed IP; this runs on the list before the
                    // premium filter.
                    val isAnyServerSelected = it.serversList.any { server ->
                        AppPreferences.currentServer().name.trim() == server.name.trim() &&
                                AppPreferences.currentServer().ip.trim() == server.ip.trim()
                    }
                    // copy leaves the incoming model untouched; only the returned copy carries the
                    // flag and the filtered ArrayList.
                    it.copy(
                        isSelected = isAnyServerSelected,
                        serversList = it.serversList.filter { server -> server.tier != "premium" }
                            .toCollection(ArrayList())
                    )
                }.filter { it.serversList.isNotEmpty() }
                .sortedWith(
                    compareBy(
                        { it.countryName.isNullOrEmpty() },
                        { it.countryName }
                    )
                )
        } else {
            // Without the flag, entries equal by equals are removed and every server is kept,
            // premium ones included.
            countries = servers.distinct()
                .map {
                    val isAnyServerSelected = it.serversList.any { server ->
                        AppPreferences.currentServer().name.trim() == server.name.trim() &&
                                AppPreferences.currentServer().ip.trim() == server.ip.trim()
                    }
                    it.copy(
                        isSelected = isAnyServerSelected
                    )
                }
                .sortedWith(
                    compareBy(
                        { it.countryName.isNullOrEmpty() },
                        { it.countryName }
                    )
                )
        }
        // Both the row count and the order can change, so all rows, including the add-server row,
        // are rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // One extra row for add-server: with 3 countries, positions 0 to 2 are countries and 3 is
        // add-server; with none, only the add-server row shows.
        return countries.size + 1
    }

    // the last row is the "add server" row
    override fun getItemViewType(position: Int): Int {
        return if (position == countries.size) addServerViewType else 0
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The add-server layout must contain its icon, arrow and text views; each is checked in
        // turn, and missingId names the first absent one in the exception. ContainerBinding keeps
        // only the root.
        if (viewType == addServerViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_add_server, parent, false)
            var missingId = R.id.sl_add_icon
            if (ViewFinder.findChildViewById(view, R.id.sl_add_icon) as AppCompatImageView? != null) {
                missingId = R.id.sl_add_arrow
                if (ViewFinder.findChildViewById(view, R.id.sl_add_arrow) as AppCompatImageView? != null) {
                    missingId = R.id.sl_add_text
                    if (ViewFinder.findChildViewById(view, R.id.sl_add_text) as MaterialTextView? != null) {
                        val binding = ContainerBinding(view as ConstraintLayout)
                        return AddServerHolder(this, binding)
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val binding = ShimmerListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent
        )
        return CountryHolder(this, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is CountryHolder) {
            // position is below countries.size here because only the last position has the
            // add-server type.
            val currentCountry: CountryServerModel = countries[position]
            val binding = holder.binding
            (binding.extra as MaterialTextView).text = currentCountry.countryName
            ViewUtils.loadFlag(currentCountry.flag, binding.progress as ImageView)
            // For example, a country with 3 servers shows "(3)"; when the flag is set, only
            // non-premium servers are counted.
            val serverCount =
                "(${currentCountry.serversList.size})"
            (binding.divider as MaterialTextView).text = serverCount
            val indicator = binding.indicator as AppCompatImageView
            // Both outcomes set visibility, so a recycled row drops a marker left from its
            // previous country.
            if (currentCountry.isSelected) {
                ViewUtils.show(indicator)
            } else {
                ViewUtils.hide(indicator)
            }

            val root = binding.root as ConstraintLayout
            ViewExtensions.setOnClick(
                root,
                ActionTask(
                    25,
                    holder, holder.adapter
                )
            )
            // Only the row whose layoutPosition equals expandedPosition shows its servers; with
            // -1, none do.
            val isExpanded = holder.layoutPosition == holder.adapter.expandedPosition
            val serverRecyclerView = binding.list as RecyclerView
            val arrow: View = binding.badge as AppCompatImageView
            if (isExpanded) {
                ViewUtils.show(serverRecyclerView)
                arrow.rotation = 180f
                val serverList: List<ServerModel> = currentCountry.serversList
                // A new CityServerAdapter is created on every expanded bind; its
                // ServerSelectListener constructor gives mode 1, so the nested rows use the
                // compact layout, and submitServers then notifies it.
                val serverAdapter = CityServerAdapter(
                    holder.adapter.onServerSelect
                )
                serverRecyclerView.setAdapter(serverAdapter)
                serverAdapter.submitServers(serverList)
            } else {
                // Collapsed rows reset the arrow rotation and hide the list, so a recycled row
                // does not keep another country's expanded look.
                arrow.rotation = 0f
                ViewUtils.hide(serverRecyclerView)
            }
        } else if (holder is AddServerHolder) {
            val binding = holder.binding
            ViewExtensions.setOnClick(
                binding.root as ConstraintLayout,
                holder.adapter.onAddNewServer
            )
        }
    }
}
