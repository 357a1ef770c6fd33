/*
 * Binds the connect screen. The constructor takes views already resolved by the inflater, and the
 * property initializers then resolve the remaining views by id under root while the object is
 * being built. Any missing id throws at construction with that id's resource name, so the layout
 * must contain every listed view. The companion's two entry points both go through the inflater;
 * the short one inflates with no parent and without attaching.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.connect.ConnectBindingInflater
import com.airbnb.lottie.LottieAnimationView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

/**
 * View binding of the connect screen (layout fragment_connect). The views in the constructor are
 * resolved by ConnectBindingInflater; the screen's other views are resolved here, each one
 * required.
 */
class ConnectBinding(
    private val root: ConstraintLayout,
    val adFrame: FrameLayout,
    val layDrawer: FrameLayout,
    val layMain: FrameLayout,
    val flNavigationContainer: View,
    val layoutNavigation: ConstraintLayout,
    val layLocation: LinearLayout,
    val regionText: TextView,
    val btnNavigationDrawer: ImageButton,
    val imgRegion: ImageView,
    val buttonNotification: ImageButton,
    val animationViewBg: LottieAnimationView,
    val animationViewConnect: LottieAnimationView,
    val viewGradient: View,
    val progressRating: ProgressBar,
    val layReview: LinearLayout,
    val serversProgress: ProgressBar,
    val imgStar: View,
    val txtValue: AppCompatTextView,
    val txtMessage: TextView,
    val textViewStatus: AppCompatTextView,
    val layBanner: FrameLayout
) : ViewBinding {

    /**
     * Looks for the id among root's child views. A null result becomes a NullPointerException
     * whose message is "Missing required view with ID: " followed by the resource name.
     */
    private fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    /**
     * These initializers run in declaration order during construction, after root is stored. The
     * first missing id stops construction. A view of the wrong class throws ClassCastException at
     * its own property, because the generic result is cast there.
     */
    val adaptiveBannerLayout: FrameLayout = find(R.id.adaptiveBannerLayout)
    val yandexBanner: FrameLayout = find(R.id.yandexBanner)
    val adsLayout: FrameLayout = find(R.id.adsLayout)
    val giftBoxLayout: LinearLayout = find(R.id.giftBoxLayout)
    val imgSubscription: ImageView = find(R.id.imgSubscription)
    val imgMenu: ImageView = find(R.id.imgMenu)
    val title: TextView = find(R.id.title)
    val regionLayout: LinearLayout = find(R.id.regionLayout)
    val startStopVpn: FrameLayout = find(R.id.startStopVpn)
    val lottieAnimationView: LottieAnimationView = find(R.id.lottieAnimationView)
    val lottieAnimationConnecting: LottieAnimationView = find(R.id.lottieAnimationConnecting)
    val footerLayout: LinearLayout = find(R.id.footerLayout)
    val bgStatus: View = find(R.id.bgStatus)
    val tvStatus: TextView = find(R.id.tvStatus)
    val progressBar: ProgressBar = find(R.id.progressBar)

    /** The rotating connecting text is the status text view. */
    val statusText: TextView get() = tvStatus

    /**
     * Returns the same ConstraintLayout that was passed to the constructor.
     */
    override fun getRoot(): ConstraintLayout = root

    companion object {
        /**
         * Calls ConnectBindingInflater with the same three arguments, passing attachToParent
         * through unchanged.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConnectBinding =
            ConnectBindingInflater(inflater, parent, attachToParent)

        /**
         * Uses no parent and attachToParent false, so the caller has to add the returned root to a
         * view tree itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ConnectBinding = inflate(inflater, null, false)
    }
}
