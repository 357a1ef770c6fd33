/*
 * Inflates the connection_success layout, optionally adds it to a parent, looks up each child view
 * the binding needs and returns them bundled in a ConnectionSuccessBinding. The lookups run in
 * sequence, and the first missing ID throws a NullPointerException naming its resource, so later
 * IDs are not checked. The root must be a ConstraintLayout because it is cast to one and passed as
 * two of the binding's constructor arguments.
 */
package app.connection2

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
import androidx.constraintlayout.widget.Guideline
import app.binding.ConnectionSuccessBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.divider.MaterialDivider
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.yandex.mobile.ads.banner.BannerAdView

/**
 * Holds no state; every call inflates a fresh view tree and returns a new binding.
 */
object SuccessfulConnectionBinder {
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConnectionSuccessBinding {
        // Inflating with attachToRoot set to false returns the layout's own root rather than the
        // parent, which the cast and lookups below rely on. Attaching is done separately.
        val rootView: View = inflater.inflate(R.layout.connection_success, parent, false)
        if (attachToParent) {
            // With attachToParent true, a null parent throws here. If a later lookup fails, the
            // view stays added to the parent.
            parent!!.addView(rootView)
        }
        // Every lookup below follows this pattern: findViewById searches the whole tree under
        // rootView, and a null result becomes a NullPointerException whose message carries the
        // resource's full name from getResourceName.
        val initialPadding = rootView.findViewById<FrameLayout>(R.id.initial_padding)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.initial_padding))

        val layoutAds = rootView.findViewById<LinearLayout>(R.id.layout_ads)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.layout_ads))

        val btnAutoSearchServer = rootView.findViewById<MaterialButton>(R.id.btn_auto)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.btn_auto))

        val btnChooseServer = rootView.findViewById<MaterialButton>(R.id.btn_choose_server)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.btn_choose_server))

        val timeCONNECTION = rootView.findViewById<TextView>(R.id.textViewTimeCONNECTION)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.textViewTimeCONNECTION))

        val flagImage = rootView.findViewById<ImageView>(R.id.flag)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.flag))

        val locationText = rootView.findViewById<TextView>(R.id.textViewLocation)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.textViewLocation))

        val guidLineTop = rootView.findViewById<Guideline>(R.id.guidLineTop)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.guidLineTop))

        val layoutTop = rootView.findViewById<ConstraintLayout>(R.id.layoutTop)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.layoutTop))

        val crown = rootView.findViewById<ImageView>(R.id.crown)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.crown))

        // The IDs cross over here: timerImgView is the ImageButton at iv_timer, while ivTimer is
        // the ImageView at iv_date.
        val timerImgView = rootView.findViewById<ImageButton>(R.id.iv_timer)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.iv_timer))

        val ivTimer = rootView.findViewById<ImageView>(R.id.iv_date)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.iv_date))

        val btnVideoAds = rootView.findViewById<ImageButton>(R.id.btn_videoAds)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.btn_videoAds))

        val textVideoAds = rootView.findViewById<TextView>(R.id.aruzu)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.aruzu))

        val divider = rootView.findViewById<MaterialDivider>(R.id.divider)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.divider))

        val premium = rootView.findViewById<ConstraintLayout>(R.id.premium)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.premium))

        val layoutConnectedLocation = rootView.findViewById<TextView>(R.id.layoutConnectedLocation)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.layoutConnectedLocation))

        // The cast throws ClassCastException if the layout's root is not a ConstraintLayout. It
        // runs after the lookups above, so their errors surface first.
        val layout = rootView as ConstraintLayout

        val guiLineCenter = rootView.findViewById<Guideline>(R.id.guiLine_center)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.guiLine_center))

        val ivPlay = rootView.findViewById<TextView>(R.id.laybtn)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.laybtn))

        val device = rootView.findViewById<AppCompatTextView>(R.id.device)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.device))

        // layoutDisconnected holds the AppCompatTextView at R.id.GO, and file below holds the
        // TextView at R.id.layout_disconnected; the binding receives them in that order.
        val layoutDisconnected = rootView.findViewById<AppCompatTextView>(R.id.GO)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.GO))

        val file = rootView.findViewById<TextView>(R.id.layout_disconnected)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.layout_disconnected))

        // The typed lookup expects a BannerAdView at mynewad; a view of another type there fails
        // the cast rather than yielding null.
        val adView = rootView.findViewById<BannerAdView>(R.id.mynewad)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.mynewad))

        // The arguments are positional and must follow the order of ConnectionSuccessBinding's
        // constructor. The root layout is passed both first and fifteenth, just before ivPlay.
        return ConnectionSuccessBinding(
            layout,
            initialPadding,
            layoutAds,
            btnAutoSearchServer,
            btnChooseServer,
            flagImage,
            locationText,
            layoutTop,
            timerImgView,
            ivTimer,
            btnVideoAds,
            textVideoAds,
            premium,
            layoutConnectedLocation,
            layout,
            ivPlay,
            layoutDisconnected,
            file,
            adView
        )
    }
}
