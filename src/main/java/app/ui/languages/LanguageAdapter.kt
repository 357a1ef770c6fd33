/*
 * Binds a list of languages to radio-button rows and keeps the chosen language in selectedCode.
 * Each row's check is recomputed from selectedCode when the row binds, so changing it and
 * rebinding moves the check. Clicks are handed to ActionTask together with the adapter and the
 * holder, and onLanguageSelected forwards its item to the onSelect lambda given at construction.
 * The two native-ad fields are set from outside; once either is set, rebinding adRow shows the ad
 * label.
 */
package app.ui.languages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.ActionTask
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.LanguageModel

/**
 * The language list, one row per language with the chosen one checked. A tap runs ActionTask
 * kind 17 (moves the check, stores selectedCode, calls onLanguageSelected). Row 2 (the last row of
 * a shorter list) also shows the screen's native ad once LanguageCallback puts a loaded one into
 * nativeAd1 or nativeAd2.
 */
class LanguageAdapter(
    val languages: List<LanguageModel>,
    var selectedCode: String?,
    private val onSelect: (Any?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var nativeAd1: com.google.android.gms.ads.nativead.NativeAd? = null
    var nativeAd2: com.yandex.mobile.ads.nativeads.NativeAd? = null
    /**
     * indexOfFirst gives -1 when selectedCode is null or matches no language; binding here reads
     * selectedCode rather than this index.
     */
    var selectedPosition = languages.indexOfFirst { it.code == selectedCode }

    fun onLanguageSelected(item: Any?) = onSelect(item)

    private class LanguageHolder(view: View) : RecyclerView.ViewHolder(view) {
        // The !! makes holder creation fail at once if item_language lacks one of these views.
        val name: TextView = view.findViewById<TextView>(R.id.language_name)!!
        val check: RadioButton = view.findViewById<RadioButton>(R.id.language_check)!!
        val ad: TextView = view.findViewById<TextView>(R.id.language_ad_title)!!
    }

    override fun getItemCount(): Int = languages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LanguageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates LanguageHolder.
        holder as LanguageHolder
        val item = languages[position]
        holder.name.text = item.name
        holder.check.isChecked = item.code == selectedCode
        // Only the ad row shows the label, and only when an ad from either network is present.
        // Every other row hides it, which also clears it from a recycled holder.
        val showAd = position == adRow && (nativeAd1 != null || nativeAd2 != null)
        holder.ad.visibility = if (showAd) View.VISIBLE else View.GONE
        // Only the Google ad's headline is read. With only the Yandex ad, or a null headline, the
        // label reads "Ad".
        if (showAd) holder.ad.text = nativeAd1?.headline ?: "Ad"
        // The new listener replaces the one a recycled holder carried, so the click always refers
        // to the current holder.
        holder.itemView.setOnClickListener { ActionTask(17, this, holder)() }
    }

    /** The row that carries the ad: the third, or the last one of a shorter list. */
    val adRow: Int get() = minOf(AD_ROW, languages.size - 1)

    companion object {
        // Five languages give adRow 2; two give min(2, 1) = 1; an empty list gives -1, which no
        // position matches.
        const val AD_ROW = 2
    }
}
