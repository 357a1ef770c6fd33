/*
 * Builds a FragmentSpeedTestBinding from the fragment_speed_test layout, taking the same inflater,
 * parent and attach arguments as an inflate call. It implements Function3 so it can be passed as a
 * function value. It inflates the layout, optionally adds it to the parent, and looks up each view
 * by ID. It fails fast with a NullPointerException naming the first ID not found. Only the root
 * and twelve of the found views go into the binding; the rest are checked for presence and then
 * dropped.
 */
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
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.databinding.FragmentSpeedTestBinding
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.shared_components.custom_views.speedo_meter.SpeedoMeterView
import com.yandex.mobile.ads.banner.BannerAdView

object BindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentSpeedTestBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentSpeedTestBinding {
        // Inflating with attach set to false returns the layout's own root rather than the parent,
        // which the ID lookups and the later cast rely on.
        val root = inflater.inflate(R.layout.fragment_speed_test, parent, false)
        if (attachToParent) {
            // Attaching is done by hand afterwards; a true flag with a null parent throws here.
            parent!!.addView(root)
        }
        // Every view of the layout is required; the first one missing is reported.
        val adFrame = root.findViewById<FrameLayout>(R.id.st_ad_frame)
            ?: root.missing(R.id.st_ad_frame)
        // This and the other unassigned lookups only prove the view exists; the result is
        // discarded.
        root.findViewById<LinearLayout>(R.id.st_ad_layout)
            ?: root.missing(R.id.st_ad_layout)
        val backButton = root.findViewById<ImageButton>(R.id.st_back_button)
            ?: root.missing(R.id.st_back_button)
        root.findViewById<AppCompatImageView>(R.id.st_img_ping)
            ?: root.missing(R.id.st_img_ping)
        root.findViewById<AppCompatImageView>(R.id.st_img_download)
            ?: root.missing(R.id.st_img_download)
        root.findViewById<AppCompatImageView>(R.id.st_img_upload)
            ?: root.missing(R.id.st_img_upload)
        root.findViewById<AppCompatImageView>(R.id.st_img_ip)
            ?: root.missing(R.id.st_img_ip)
        root.findViewById<ConstraintLayout>(R.id.st_layout_ping)
            ?: root.missing(R.id.st_layout_ping)
        root.findViewById<ConstraintLayout>(R.id.st_layout_download)
            ?: root.missing(R.id.st_layout_download)
        root.findViewById<ConstraintLayout>(R.id.st_layout_upload)
            ?: root.missing(R.id.st_layout_upload)
        root.findViewById<ConstraintLayout>(R.id.st_layout_ip)
            ?: root.missing(R.id.st_layout_ip)
        root.findViewById<TextView>(R.id.st_title)
            ?: root.missing(R.id.st_title)
        val progressBar = root.findViewById<ProgressBar>(R.id.st_progress_bar)
            ?: root.missing(R.id.st_progress_bar)
        root.findViewById<ScrollView>(R.id.st_scroll)
            ?: root.missing(R.id.st_scroll)
        val speedometer = root.findViewById<SpeedoMeterView>(R.id.st_speedometer)
            ?: root.missing(R.id.st_speedometer)
        root.findViewById<TextView>(R.id.st_label_ping)
            ?: root.missing(R.id.st_label_ping)
        val subCard = root.findViewById<View>(R.id.st_sub_card)
            ?: root.missing(R.id.st_sub_card)
        // The binding field named successCity receives the st_download_value view; field names do
        // not follow the IDs.
        val successCity = root.findViewById<TextView>(R.id.st_download_value)
            ?: root.missing(R.id.st_download_value)
        root.findViewById<MaterialTextView>(R.id.st_label_download)
            ?: root.missing(R.id.st_label_download)
        val successIp = root.findViewById<MaterialTextView>(R.id.st_ip_value)
            ?: root.missing(R.id.st_ip_value)
        val successPing = root.findViewById<MaterialTextView>(R.id.st_ping_value)
            ?: root.missing(R.id.st_ping_value)
        root.findViewById<MaterialTextView>(R.id.st_label_upload)
            ?: root.missing(R.id.st_label_upload)
        val successTime = root.findViewById<MaterialTextView>(R.id.st_upload_value)
            ?: root.missing(R.id.st_upload_value)
        root.findViewById<MaterialTextView>(R.id.st_label_ip)
            ?: root.missing(R.id.st_label_ip)
        val successbtn = root.findViewById<MaterialButton>(R.id.st_start_button)
            ?: root.missing(R.id.st_start_button)
        root.findViewById<MaterialTextView>(R.id.st_label_speed_unit)
            ?: root.missing(R.id.st_label_speed_unit)
        val textView41 = root.findViewById<MaterialTextView>(R.id.st_speed_label)
            ?: root.missing(R.id.st_speed_label)
        val yandexBanner = root.findViewById<BannerAdView>(R.id.st_yandex_banner)
            ?: root.missing(R.id.st_yandex_banner)
        // Arguments are positional, so their order must match the binding constructor's parameter
        // order exactly, or views land in the wrong fields.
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
     * Returning Nothing lets each elvis expression keep a non-null type; getResourceName gives the
     * full package, type and entry name for the message.
     */
    private fun View.missing(`p`: Int): Nothing {
        throw NullPointerException("Missing required view with ID: ${resources.getResourceName(`p`)}")
    }
}
