/*
 * Sets the select-all switch, then attaches switchAllListener, so that listener misses this change
 * unless it was already attached.
 */
package alretia

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.split_tunnel_fragment.AlreTiaFragment
import app.binding.FragmentSplitBinding

internal fun AlreTiaFragment.updateSwitchChecked(checked: Boolean) {
    (binding as FragmentSplitBinding).switchAll.isChecked = checked
    (binding as FragmentSplitBinding).switchAll.setOnCheckedChangeListener(switchAllListener)
}
