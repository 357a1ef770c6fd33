/*
 * Pads a view's bottom by the bottom system-window inset and sets the other three paddings to
 * zero, the same for every value of value.
 */
package app.dialogs

import android.view.View
import android.view.WindowInsets
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity

class NoOpInsetsListener(
    @JvmField val value: Int
) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        when (value) {
            0, 1, 2, 3, 4 ->
                v.setPadding(0, 0, 0, insets.systemWindowInsetBottom)

            else -> {
                v.setPadding(0, 0, 0, insets.systemWindowInsetBottom)
            }
        }
        // The insets are handed back unchanged to the caller.
        return insets
    }
}
