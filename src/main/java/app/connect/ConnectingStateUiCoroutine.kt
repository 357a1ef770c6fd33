/*
 * Switches the connect screen into its connecting look. It hides the header, gift box and ads,
 * makes the footer invisible, and shows the connecting animation and the progress bar. It also
 * starts the fragment's status animation.
 */
package app.connect

import app.binding.ConnectBinding
import androidx.lifecycle.lifecycleScope
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment
import kotlinx.coroutines.launch
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.hide
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.invisible
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.show

fun connectingStateUi(binding: ConnectBinding, fragment: ConnectFragment) {
    binding.footerLayout.invisible()
    binding.lottieAnimationConnecting.show()
    binding.giftBoxLayout.hide()
    binding.imgMenu.hide()
    binding.title.hide()
    binding.imgSubscription.hide()
    binding.adsLayout.hide()
    // Any exception from reading the fragment's binding is swallowed, so the status views may stay
    // hidden while the rest of the switch still completes.
    try {
        if (fragment.isAdded) {
            val connectBinding = fragment.bindingHolder as ConnectBinding?
            if (connectBinding != null) {
                connectBinding.bgStatus.show()
                connectBinding.tvStatus.show()
            }
        }
    } catch (e: Exception) {
    }
    // The view lifecycle scope cancels the status animation once the fragment's view is destroyed.
    val scope = fragment.viewLifecycleOwner.lifecycleScope
    scope.launch {
        fragment.animateStatusItems()
    }
    binding.progressBar.show()
}
