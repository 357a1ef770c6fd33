package app.speedtest2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.databinding.FragmentSpeedTestBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.shared_components.custom_views.speedo_meter.SpeedoMeterView
import com.yandex.mobile.ads.banner.BannerAdView

/**
 * Builds the speed test screen binding. The root is always inflated detached so that attaching
 * happens only once, below, when requested.
 */
object BindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentSpeedTestBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentSpeedTestBinding {
        // The layout's root must be a ConstraintLayout, as the cast in the return requires.
        val root = inflater.inflate(2131558498, parent, false)
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent!!.addView(root)
        }
        // Every view of the layout is required; the first one missing is reported.
        val adFrame = root.findViewById<FrameLayout>(2131361867)
            ?: root.missing(2131361867)
        root.findViewById<LinearLayout>(2131361886)
            ?: root.missing(2131361886)
        val backButton = root.findViewById<ImageButton>(2131361929)
            ?: root.missing(2131361929)
        root.findViewById<AppCompatImageView>(2131362291)
            ?: root.missing(2131362291)
        root.findViewById<AppCompatImageView>(2131362294)
            ?: root.missing(2131362294)
        root.findViewById<AppCompatImageView>(2131362299)
            ?: root.missing(2131362299)
        root.findViewById<AppCompatImageView>(2131362307)
            ?: root.missing(2131362307)
        root.findViewById<ConstraintLayout>(2131362366)
            ?: root.missing(2131362366)
        root.findViewById<ConstraintLayout>(2131362367)
            ?: root.missing(2131362367)
        root.findViewById<ConstraintLayout>(2131362370)
            ?: root.missing(2131362370)
        root.findViewById<ConstraintLayout>(2131362373)
            ?: root.missing(2131362373)
        root.findViewById<TextView>(2131362446)
            ?: root.missing(2131362446)
        val progressBar = root.findViewById<ProgressBar>(2131362799)
            ?: root.missing(2131362799)
        root.findViewById<ScrollView>(2131362944)
            ?: root.missing(2131362944)
        val speedometer = root.findViewById<SpeedoMeterView>(2131362946)
            ?: root.missing(2131362946)
        root.findViewById<TextView>(2131363021)
            ?: root.missing(2131363021)
        val subCard = root.findViewById<View>(2131363045)
            ?: root.missing(2131363045)
        val successCity = root.findViewById<TextView>(2131363109)
            ?: root.missing(2131363109)
        root.findViewById<MaterialTextView>(2131363110)
            ?: root.missing(2131363110)
        val successIp = root.findViewById<MaterialTextView>(2131363111)
            ?: root.missing(2131363111)
        val successPing = root.findViewById<MaterialTextView>(2131363119)
            ?: root.missing(2131363119)
        root.findViewById<MaterialTextView>(2131363122)
            ?: root.missing(2131363122)
        val successTime = root.findViewById<MaterialTextView>(2131363135)
            ?: root.missing(2131363135)
        root.findViewById<MaterialTextView>(2131363136)
            ?: root.missing(2131363136)
        val successbtn = root.findViewById<MaterialButton>(2131363154)
            ?: root.missing(2131363154)
        root.findViewById<MaterialTextView>(2131363162)
            ?: root.missing(2131363162)
        val textView41 = root.findViewById<MaterialTextView>(2131363163)
            ?: root.missing(2131363163)
        val yandexBanner = root.findViewById<BannerAdView>(2131363227)
            ?: root.missing(2131363227)
        // Only the looked-up views passed here are reachable from the binding; the others are
        // merely checked for presence.
        return FragmentSpeedTestBinding(
            root as ConstraintLayout,
            adFrame,
            backButton,
            progressBar,
            speedometer,
            subCard,
            successCity,
            successIp,
            successPing,
            successTime,
            successbtn,
            textView41,
            yandexBanner
        )
    }

    /**
     * Reports the resource name of the missing ID, which makes layout mismatches readable; always
     * throws.
     */
    private fun View.missing(`p`: Int): Nothing {
        throw NullPointerException("Missing required view with ID: ${resources.getResourceName(`p`)}")
    }
}
