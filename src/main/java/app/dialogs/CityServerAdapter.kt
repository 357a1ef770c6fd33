/*
 * One adapter serves two modes. plainNames chooses the holder type in onCreateViewHolder, and
 * onBindViewHolder acts according to which holder it receives. items is read by position and can
 * be replaced from outside. This adapter never calls a notify method itself, so whoever changes
 * items or extra must do that.
 */
package app.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.binding.FeedbackBinding
import kotlin.jvm.internal.Ref

/**
 * The list of the picker sheets. Built with the callback alone it lists servers as
 * (name, flag) pairs in FeedbackBinding rows, [extra] holding the name shown as selected; built
 * with the extra byte it lists plain names, [extra] holding the full list for the search. A tap
 * hands the row's name to [onPick].
 */
class CityServerAdapter private constructor(
    private val onPick: (Any?) -> Unit,
    private val plainNames: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    constructor(onPick: (Any?) -> Unit) : this(onPick, false)

    /**
     * The marker's value is ignored; choosing this overload is what selects plain-name mode.
     */
    constructor(onPick: (Any?) -> Unit, marker: Byte) : this(onPick, true)

    var items: List<*> = emptyList<Any?>()

    var extra: Any? = null

    private class RowHolder(val binding: FeedbackBinding) : RecyclerView.ViewHolder(binding.root)

    private class NameHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (plainNames) {
            NameHolder(
                LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
            )
        } else {
            RowHolder(FeedbackBinding.inflateRow(LayoutInflater.from(parent.context), parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // In row mode every item must be a Pair or the cast below fails. Plain mode accepts any
        // item and shows its toString().
        val item = items[position]
        if (holder is RowHolder) {
            val pair = item as Pair<*, *>
            // extra is wrapped in a fresh Ref on each bind, so a change to extra appears at the
            // next bind; a non-String extra fails at this cast.
            val selected = Ref.ObjectRef<String?>().apply { element = extra as String? }
            // The row's context must be a FragmentActivity, otherwise this cast throws.
            FlagBindingFunction(selected, holder.binding, holder.itemView.context as FragmentActivity, 0).invoke(pair)
            // Only the pair's first element reaches onPick; the flag part is used just for
            // display.
            holder.itemView.setOnClickListener { onPick(pair.first) }
        } else if (holder is NameHolder) {
            holder.text.text = item.toString()
            holder.itemView.setOnClickListener { onPick(item.toString()) }
        }
    }

    override fun getItemCount(): Int = items.size
}
