/*
 * Inflates the connect screen layout and wraps its child views in a ConnectBinding, acting as a
 * function of an inflater, an optional parent and an attach flag. The layout is always inflated
 * unattached and added to the parent afterwards, only when the flag is set. The local setupViews
 * then looks up each child by id in a fixed order, failing on the first one that is missing. It
 * passes the views the binding keeps into its constructor. Some lookups keep no result and only
 * check that the view is present.
 */
package app.connect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import app.binding.ConnectBinding

/**
 * Being a Function3 object, it can be passed wherever a three-argument binding factory is
 * expected, and it is called like a function.
 */
object ConnectBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ConnectBinding> {
    override operator fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean,
    ): ConnectBinding {
        val inflater = p1
        val container = p2
        val attached = p3
        // The parent is passed so the root gets layout params from it, but attachToRoot stays
        // false, so inflate returns the inflated root rather than the parent.
        val view = inflater.inflate(R.layout.fragment_connect, container, false)
        // Attaching requires a non-null parent: with the flag true and no parent, the !! throws
        // before any view is looked up.
        if (attached) container!!.addView(view)

        // Every lookup below searches the whole inflated tree by id, not only direct children. A
        // missing id raises a NullPointerException naming the resource, so a layout edit that
        // drops a view fails at inflation rather than later.
        fun setupViews(view: View): ConnectBinding {
            // Looks up a required child view and fails with its resource name when it is missing
            fun <T : View> View.requireChild(@IdRes id: Int): T =
                ViewBindings.findChildViewById<T>(this, id)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

            // The order of lookups only decides which missing view is reported first; all of them
            // must be present for the binding to be built.
            val adFrame          = view.requireChild<FrameLayout>(R.id.adFrame)
            val layDrawer   = view.requireChild<FrameLayout>(R.id.layDrawer)
            val layMain        = view.requireChild<FrameLayout>(R.id.layMain)
            val flNavigationContainer       = view.requireChild<View>(R.id.flNavigationContainer)
            // The result is dropped, so this line only enforces that the view exists in the
            // layout; removing it from the layout would still throw here.
            view.requireChild<Guideline>(R.id.viewPremium)
            val layoutNavigation   = view.requireChild<ConstraintLayout>(R.id.layoutNavigation)
            view.requireChild<LottieAnimationView>(R.id.animationViewLocation)
            val layLocation         = view.requireChild<LinearLayout>(R.id.layLocation)
            val regionText          = view.requireChild<TextView>(R.id.regionText)
            view.requireChild<Guideline>(R.id.viewNavigationPadding)
            view.requireChild<ImageView>(R.id.viewNavigationBg)
            val btnNavigationDrawer           = view.requireChild<ImageButton>(R.id.btnNavigationDrawer)
            val imgRegion           = view.requireChild<ImageView>(R.id.imgRegion)
            val buttonNotification         = view.requireChild<ImageButton>(R.id.buttonNotification)
            val animationViewBg        = view.requireChild<LottieAnimationView>(R.id.animationViewBg)
            val animationViewConnect        = view.requireChild<LottieAnimationView>(R.id.animationViewConnect)
            val viewGradient         = view.requireChild<View>(R.id.viewGradient)
            val progressRating         = view.requireChild<ProgressBar>(R.id.progressRating)
            view.requireChild<CardView>(R.id.cardReview)
            val layReview           = view.requireChild<LinearLayout>(R.id.layReview)
            val serversProgress    = view.requireChild<ProgressBar>(R.id.serversProgress)
            view.requireChild<Guideline>(R.id.viewReviewDot)
            val imgStar         = view.requireChild<View>(R.id.imgStar)
            view.requireChild<TextView>(R.id.tvSelected)
            val txtValue         = view.requireChild<AppCompatTextView>(R.id.txtValue)
            val txtMessage        = view.requireChild<TextView>(R.id.txtMessage)
            val textViewStatus           = view.requireChild<AppCompatTextView>(R.id.textViewStatus)
            val layBanner           = view.requireChild<FrameLayout>(R.id.layBanner)

            // The root must be a ConstraintLayout; any other root type in the layout makes this
            // cast throw a ClassCastException.
            return ConnectBinding(
                root = view as ConstraintLayout,
                adFrame = adFrame,
                layDrawer = layDrawer,
                layMain = layMain,
                flNavigationContainer = flNavigationContainer,
                layoutNavigation = layoutNavigation,
                layLocation = layLocation,
                regionText = regionText,
                btnNavigationDrawer = btnNavigationDrawer,
                imgRegion = imgRegion,
                buttonNotification = buttonNotification,
                animationViewBg = animationViewBg,
                animationViewConnect = animationViewConnect,
                viewGradient = viewGradient,
                progressRating = progressRating,
                layReview = layReview,
                serversProgress = serversProgress,
                imgStar = imgStar,
                txtValue = txtValue,
                txtMessage = txtMessage,
                textViewStatus = textViewStatus,
                layBanner = layBanner
            )
        }

        // The binding is built from the freshly inflated root, whether or not it was attached to
        // the parent.
        return setupViews(view)
    }
}
