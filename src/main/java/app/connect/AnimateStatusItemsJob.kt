package app.connect

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.connect_fragment.ConnectFragment
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

//animate items one by one
internal suspend fun ConnectFragment.animateStatusItems() {
    // Loop through each item
    for (i in lazyDelayProvider.indices) {

        // Get the delay for this item, or 5 seconds by default
        val delay = delayIntervals.getOrNull(i) ?: 5L

        // Get the text to update
        val itemId = lazyDelayProvider[i]

        // Get the text string from the item ID
        val formattedString = getString(itemId)

        // Suspend until animation completes
        suspendCancellableCoroutine<Unit> { continuation ->
            // Ensure fragment is still attached before animating
            if (isAdded && binding != null) {
                // When the fragment is detached or binding is null, nothing resumes the
                // continuation and the loop stays suspended until cancelled.
                try {
                    // Apply fade-out animation, then set new text and fade back in
                    binding!!.statusText.animate()
                        .alpha(0f) // Fade out
                        .setDuration(500L)
                        .withEndAction {
                            // Text changes only after the fade-out ends, so the swap happens while
                            // the view is invisible.
                            binding?.statusText?.text = formattedString
                            binding?.statusText?.animate()?.alpha(1f)?.setDuration(500L)?.start()
                            // Resumes right after the fade-in starts, not when it finishes; the
                            // following delay covers the 500 ms fade-in.
                            continuation.resume(Unit)
                        }
                        .start()
                } catch (e: Exception) {
                    // Handle any unexpected error during animation
                    binding!!.statusText.animate().cancel()
                    // If starting the animation throws, the continuation is never resumed, so this
                    // suspension waits until the coroutine is cancelled.
                    binding!!.statusText.clearAnimation()
                }
            }
        }
        // Delay before next iteration
        kotlinx.coroutines.delay(delay * 1000)
    }
}
