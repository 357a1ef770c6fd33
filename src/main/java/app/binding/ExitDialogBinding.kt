/*
 * Inflates the exit dialog with no parent, casts its root to ConstraintLayout and resolves the ad
 * container, the template ad view and the exit button by id while the binding is being built. find
 * throws NullPointerException naming the missing resource, and a view of the wrong class fails
 * with ClassCastException at its property. The private constructor leaves inflate as the only way
 * to create one.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.yandex.mobile.ads.nativeads.template.NativeBannerView

/**
 * View binding of the home screen's exit dialog with a native ad (layout dialog_exit): the AdMob
 * ad container, the Yandex template ad view and the exit button.
 */
class ExitDialogBinding private constructor(private val root: ConstraintLayout) : ViewBinding {
    private fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    /**
     * The lookups run in declaration order, so a missing adContainer stops construction before the
     * ad view or the exit button are looked up.
     */
    val adContainer: FrameLayout = find(R.id.adContainer)
    val adFrameYandex: NativeBannerView = find(R.id.adFrameYandex)
    val exitButton: TextView = find(R.id.exitButton)

    override fun getRoot(): ConstraintLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ExitDialogBinding =
            ExitDialogBinding(inflater.inflate(R.layout.dialog_exit, null, false) as ConstraintLayout)
    }
}
