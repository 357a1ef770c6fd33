/*
 * A suspending extension for AccountFragment, so it must be called from a coroutine; if that
 * coroutine is cancelled during the delay, startConnection is never reached.
 */
package app.account.ui

import app.binding.AccountFragmentBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.authentication.account.AccountFragment
import kotlinx.coroutines.delay
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.show

/**
 * Delay length in milliseconds, one second.
 */
private val delayTime: Long = 1000L

// Shows the loading animation, waits, then triggers the shared view model.
suspend fun AccountFragment.loadingDelay() {
    // Throws if binding is null or is not an AccountFragmentBinding.
    val binding = binding!! as AccountFragmentBinding
    val loadingView = binding.loadingAnim
    loadingView.show()
    delay(delayTime)
    sharedViewModel.startConnection()
}
