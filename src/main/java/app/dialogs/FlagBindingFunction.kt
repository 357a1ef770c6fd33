package app.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import basics.ServerList
import basics.UnitValue
import app.binding.FeedbackBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import functions.Function1
import kotlin.jvm.internal.Ref
import navigation.FragmentHost
import navstate.NavEntry
import text.StringAffixKt
import text.StringUtilsKt

/**
 * type 0 binds a server row. Any other type may attach a lifecycle observer to a fragment's view
 * lifecycle.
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
                val asset = it as ServerList
                // The name is trimmed before comparing, so surrounding spaces do not affect the
                // match.
                val isSelected = StringAffixKt.equalsText(
                    StringUtilsKt.trim(asset.first as String).toString(),
                    (selectedServer as Ref.ObjectRef<*>).element as String?,
                    false
                )

                with(binding as FeedbackBinding) {
                    val ctx = context as FragmentActivity

                    txtStatus.text =
                        if (isSelected) ctx.getString(R.string.str_connected)
                        else ctx.getString(R.string.select)

                    // The untrimmed name is what gets shown.
                    txtServerName.text = asset.first as CharSequence?

                    com.bumptech.glide.c_2.P((asset.second as String).lowercase(), imgFlag)
                }
            }
            else -> {
                val p = it as androidx.lifecycle.B_2?
                val fragment = selectedServer as FragmentHost

                val modeFragments = fragment.pendingOps
                val ownerFragment = binding as Fragment
                var isModeFragment = false
                // The observer is skipped when any pending op's first element equals this
                // fragment's tag.
                if (modeFragments.isNotEmpty()) {
                    for (item in modeFragments) {
                        if ((item as ServerList).first == ownerFragment.tag) {
                            isModeFragment = true
                            break
                        }
                    }
                }
                // A null argument also skips it.
                if (p != null && !isModeFragment) {
                    val lifecycle = ownerFragment.viewLifecycleOwner.lifecycle
                    // The observer is added only once the view lifecycle has reached at least
                    // CREATED.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        lifecycle.addObserver(
                            fragment.observerFactory.invoke(context as NavEntry) as LifecycleObserver
                        )
                    }
                }
            }
        }
        return UnitValue.INSTANCE
    }
}
