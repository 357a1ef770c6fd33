/*
 * Shows countries as plain text rows built in code, each padded by 16 dp and as wide as the list.
 * The shown list is a separate field that outside code replaces while filtering. A tap passes the
 * row's country to the callback.
 */
package adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.CountryModel

/**
 * A searchable country list: allCountries is the full list, filteredCountries what is shown
 * (app.ui.textwatch.TextChangeListener type 1 filters it by name as the user types). A tap hands
 * the country to onSelect.
 */
class CountryAdapter(
    val allCountries: List<CountryModel>,
    private val onSelect: (CountryModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts as the full list. Assigning it does not notify the adapter, so whoever replaces it
     * must trigger the refresh.
     */
    var filteredCountries: List<CountryModel> = allCountries

    override fun getItemCount(): Int = filteredCountries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TextView(parent.context).apply {
            // Converts 16 dp to pixels: at density 2.0 this is 32 px on every side.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // An empty holder subclass is enough because the row is the TextView itself.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val country = filteredCountries[position]
        (holder.itemView as TextView).text = country.name
        // The listener captures the country bound now, so a recycled row always reports the
        // country it shows.
        holder.itemView.setOnClickListener { onSelect(country) }
    }
}
