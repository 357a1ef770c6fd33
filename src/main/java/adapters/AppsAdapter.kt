/*
 * Keeps the full list of installed apps plus a filtered copy for display, and redraws the whole
 * list whenever the data or the search text changes. Filtering runs either directly through filter
 * or through the Android Filter from getFilter. Both paths share matching and update query, so a
 * later update reapplies the same search. Each bound row gets a click task built from its holder
 * and its app, and the holder carries the adapter back to that task.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.ActionTask
import com.google.android.material.switchmaterial.SwitchMaterial
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.AppInfo
import extensions.setOnClick

/**
 * Installed apps of the split-tunnel screen. [apps] is the shown (name-filtered) list; a row tap
 * toggles the app in "disabled_app" (ActionTask's row branch) and then calls [onChanged].
 */
class AppsAdapter(val onChanged: () -> Unit) : RecyclerView.Adapter<AppViewHolder>(), Filterable {

    /**
     * The unfiltered list from the last update; every filter pass starts from here.
     */
    private var allApps: List<AppInfo> = emptyList()

    /**
     * Every filter pass replaces this list rather than editing it, and row positions index into
     * it.
     */
    var apps: MutableList<AppInfo> = ArrayList()

    /** The current search text. */
    var query: String = ""

    fun update(list: List<AppInfo>) {
        allApps = list
        // Reapplies the current query so new data keeps the user's search.
        filter(query)
    }

    /** Shows the apps whose name contains [text] (any case). */
    fun filter(text: String) {
        query = text
        apps = matching(text)
        // Rebinds every row, since no per-item change events are sent.
        notifyDataSetChanged()
    }

    /**
     * Empty text keeps every app, and an app with a null name never matches non-empty text.
     * Example: "ma" keeps "Maps" and "Gmail" but not "Phone".
     */
    private fun matching(text: String): MutableList<AppInfo> =
        allApps.filter { text.isEmpty() || it.name?.contains(text, ignoreCase = true) == true }.toMutableList()

    override fun getFilter(): Filter = object : Filter() {
        // Runs on the Filter's worker thread and reads allApps there.
        override fun performFiltering(constraint: CharSequence?): FilterResults =
            FilterResults().apply { values = matching(constraint?.toString() ?: "") }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            query = constraint?.toString() ?: ""
            apps = (results?.values as? MutableList<AppInfo>) ?: matching(query)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder =
        AppViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_split_app, parent, false), this)

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val app = apps[position]
        holder.name.text = app.name
        holder.icon.setImageDrawable(app.icon)
        // Set from isAppHidden on every bind, so a recycled row never keeps an old switch state.
        holder.switch.isChecked = app.isAppHidden
        // A new click task is made on each bind, tied to this holder and this app.
        holder.itemView.setOnClick(ActionTask(30, holder, app))
    }

    override fun getItemCount(): Int = apps.size
}

/** A row of [AppsAdapter]; [listAdapter] is the adapter it belongs to. */
class AppViewHolder(view: View, val listAdapter: AppsAdapter) : RecyclerView.ViewHolder(view) {
    /**
     * requireViewById throws if the row layout lacks the id instead of returning null.
     */
    val icon: ImageView = view.requireViewById<ImageView>(R.id.split_app_icon)
    val name: TextView = view.requireViewById<TextView>(R.id.split_app_name)
    val switch: SwitchMaterial = view.requireViewById<SwitchMaterial>(R.id.split_app_switch)
}
