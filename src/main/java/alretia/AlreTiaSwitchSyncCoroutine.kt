package alretia

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.split_tunnel_fragment.AlreTiaFragment
import app.binding.FragmentSplitBinding

internal fun AlreTiaFragment.syncSwitchState(allChecked: Boolean) {
    // Only touches the switch when its state differs, avoiding needless listener swaps.
    if ((binding as FragmentSplitBinding).switchAll.isChecked != allChecked) {
        // Detach the listener so the programmatic change is not handled as a user toggle
        (binding as FragmentSplitBinding).switchAll.setOnCheckedChangeListener(null)
        (binding as FragmentSplitBinding).switchAll.isChecked = allChecked
        (binding as FragmentSplitBinding).switchAll.setOnCheckedChangeListener(switchAllListener)
    }
}
