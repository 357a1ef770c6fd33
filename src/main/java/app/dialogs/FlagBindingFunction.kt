/*
 * Fills one server row of a feedback binding from a (name, country code) pair, marking the row
 * connected when the name matches the selected server; other type values do nothing.
 */
package app.dialogs

import androidx.fragment.app.FragmentActivity
import app.binding.FeedbackBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import kotlin.jvm.internal.Ref
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils

/**
 * type 0 binds a server row. (The R8-merged androidx fragment/navigation branch of other types is
 * in FlagBindingFunctionLib.kt, left out.)
 */
class FlagBindingFunction(
    @JvmField val selectedServer: Any?,
    @JvmField val binding: Any?,
    @JvmField val context: Any?,
    @JvmField val type: Int
) : Function1<Any?, Any?> {

    override fun invoke(it: Any?): Any? {
        when (type) {
            0 -> {
                val asset = it as Pair<*, *>
                // The trimmed name is compared case-sensitively: (" Paris ", "FR") with selected
                // "Paris" shows the connected label and loads flag "fr", and a null selection
                // always shows the select label.
                val isSelected = (asset.first as String).trim().equals(
                    (selectedServer as Ref.ObjectRef<*>).element as String?,
                    false
                )

                with(binding as FeedbackBinding) {
                    val ctx = context as FragmentActivity

                    txtStatus.text =
                        if (isSelected) ctx.getString(R.string.str_connected)
                        else ctx.getString(R.string.select)

                    txtServerName.text = asset.first as CharSequence?

                    ViewUtils.loadFlag((asset.second as String).lowercase(), imgFlag)
                }
            }
        }
        return Unit
    }
}
