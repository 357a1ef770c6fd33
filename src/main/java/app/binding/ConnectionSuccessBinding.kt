/*
 * Binds the connected screen. The views in the constructor come already resolved from
 * SuccessfulConnectionBinder, and the property initializers resolve the rest by id under root
 * while the object is being built, throwing NullPointerException with the resource name on the
 * first missing view. rootSuccessful is another name for root, read through a getter. The
 * companion's inflate forms delegate to the binder; the short one uses no parent and does not
 * attach.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.connection2.SuccessfulConnectionBinder
import com.google.android.material.button.MaterialButton
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.yandex.mobile.ads.banner.BannerAdView

/**
 * View binding of the connected screen (layout connection_success). The views in the constructor
 * are resolved by SuccessfulConnectionBinder; the screen's other views are resolved here, each one
 * required.
 */
class ConnectionSuccessBinding(
    private val root: ConstraintLayout,
    val initialPadding: FrameLayout,
    val layoutAds: LinearLayout,
    val btnAutoSearchServer: MaterialButton,
    val btnChooseServer: MaterialButton,
    val flagImage: ImageView,
    val locationText: TextView,
    val layoutTop: ConstraintLayout,
    val timerImgView: ImageButton,
    val ivTimer: ImageView,
    val btnVideoAds: ImageButton,
    val textVideoAds: TextView,
    val premium: ConstraintLayout,
    val layoutConnectedLocation: TextView,
    val layout: ConstraintLayout,
    val ivPlay: TextView,
    val layoutDisconnected: AppCompatTextView,
    val file: TextView,
    val adView: BannerAdView
) : ViewBinding {

    /**
     * The generic result type comes from the property that receives it, so a view of another class
     * throws ClassCastException at that property's assignment.
     */
    private fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    /**
     * The getter reads root on each access, so it is the same object that getRoot returns.
     */
    val rootSuccessful: ConstraintLayout get() = root
    /**
     * The lookups run in declaration order during construction, so if contentLayout is missing,
     * none of the later lookups run.
     */
    val contentLayout: ConstraintLayout = find(R.id.contentLayout)
    val adsLayout: LinearLayout = find(R.id.adsLayout)
    val adContainer: FrameLayout = find(R.id.adContainer)
    val yandexBanner: BannerAdView = find(R.id.yandexBanner)
    val imgMenu: ImageView = find(R.id.imgMenu)
    val imgSubscription: ImageView = find(R.id.imgSubscription)
    val statusLayout: LinearLayout = find(R.id.statusLayout)
    val time: TextView = find(R.id.time)
    val remaining: TextView = find(R.id.remaining)
    val regionLayout: LinearLayout = find(R.id.regionLayout)
    val regionName: TextView = find(R.id.regionName)
    val ipAddress: TextView = find(R.id.ipAddress)
    val imgRegion: ImageView = find(R.id.imgRegion)
    val uploadSpeed: TextView = find(R.id.uploadSpeed)
    val downloadSpeed: TextView = find(R.id.downloadSpeed)
    val disconnect: TextView = find(R.id.disconnect)
    val btnHours: TextView = find(R.id.btnHours)
    val btnRandom: TextView = find(R.id.btnRandom)

    override fun getRoot(): ConstraintLayout = root

    companion object {
        /**
         * Calls SuccessfulConnectionBinder.inflate with the same three arguments and returns its
         * result.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConnectionSuccessBinding =
            SuccessfulConnectionBinder.inflate(inflater, parent, attachToParent)

        /**
         * Uses no parent and attachToParent false, so the caller has to place the returned root in
         * a view tree.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ConnectionSuccessBinding = inflate(inflater, null, false)
    }
}
