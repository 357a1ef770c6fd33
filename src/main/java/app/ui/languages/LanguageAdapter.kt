package app.ui.languages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.LanguageModel

/**
 * The language list. Row 2 is the native-ad slot (hidden until LanguageCallback puts a loaded ad
 * into nativeAd1 or nativeAd2); the other rows are the languages, the chosen one checked. A tap
 * checks the row and hands its LanguageModel to onSelect.
 */
class LanguageAdapter(
    private val languages: List<LanguageModel>,
    private var selectedCode: String?,
    private val onSelect: (Any?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var nativeAd1: com.google.android.gms.ads.nativead.NativeAd? = null
    var nativeAd2: com.yandex.mobile.ads.nativeads.NativeAd? = null

    private class LanguageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.language_name)
        val check: RadioButton = view.findViewById(R.id.language_check)
    }

    private class AdHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.language_ad_title)
    }

    private fun isAdRow(position: Int) = position == AD_ROW && languages.size >= AD_ROW

    private fun languageAt(position: Int) = languages[if (position > AD_ROW && languages.size >= AD_ROW) position - 1 else position]

    override fun getItemCount(): Int = languages.size + if (languages.size >= AD_ROW) 1 else 0

    override fun getItemViewType(position: Int): Int = if (isAdRow(position)) TYPE_AD else TYPE_LANGUAGE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_AD) {
            AdHolder(inflater.inflate(R.layout.item_language_ad, parent, false))
        } else {
            LanguageHolder(inflater.inflate(R.layout.item_language, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AdHolder) {
            val hasAd = nativeAd1 != null || nativeAd2 != null
            holder.title.visibility = if (hasAd) View.VISIBLE else View.GONE
            holder.title.text = nativeAd1?.headline ?: "Ad"
            return
        }
        val item = languageAt(position)
        holder as LanguageHolder
        holder.name.text = item.name
        holder.check.isChecked = item.code == selectedCode
        holder.itemView.setOnClickListener {
            selectedCode = item.code
            onSelect(item)
            notifyDataSetChanged()
        }
    }

    companion object {
        const val AD_ROW = 2
        private const val TYPE_LANGUAGE = 0
        private const val TYPE_AD = 1
    }
}
