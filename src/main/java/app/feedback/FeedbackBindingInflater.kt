/*
 * Inflates the feedback screen layout and builds a FragmentFeedbackBinding from its child views,
 * and stops with an error as soon as a required child is absent. The single invoke method inflates
 * without attaching, optionally adds the root to the parent, then looks up each required id in a
 * fixed order. The shared missingId variable is advanced just before each lookup, so at the first
 * null it already names the id that failed. INSTANCE exposes the inflater as a three-argument
 * function value that can be passed wherever an inflate function of that shape is expected.
 */
package app.feedback

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.databinding.FragmentFeedbackBinding
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Implements Function3 so an instance can stand in for an inflate(LayoutInflater, ViewGroup?,
 * Boolean) reference; what it does comes only from invoke.
 */
class FeedbackBindingInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    Function3<LayoutInflater, ViewGroup?, Boolean, FragmentFeedbackBinding> {

    /**
     * Returns a binding only when all eleven lookups succeed; otherwise it throws
     * NullPointerException naming the first id whose lookup returned null.
     */
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean): FragmentFeedbackBinding {
        // Passing false and adding the view by hand means the returned view is the inflated root
        // rather than the parent, while viewGroup still supplies the layout params.
        val inflate = layoutInflater.inflate(R.layout.fragment_feedback, viewGroup, false)
        if (attachToParent) {
            // If attachToParent is true while viewGroup is null, the !! throws before any lookup
            // runs.
            viewGroup!!.addView(inflate)
        }
        // Id reported when a required view is missing
        var missingId = R.id.img_Back
        // Each lookup is nested inside the previous success. For example, if img_Back is found but
        // btn_feedbackCrash is not, missingId was set to btn_feedbackCrash just before that
        // lookup, and control falls through to the throw.
        val imgBack = ViewBindings.findChildViewById<ImageButton>(inflate, R.id.img_Back)
        if (imgBack != null) {
            missingId = R.id.btn_feedbackCrash
            val btnFeedbackCrash = ViewBindings.findChildViewById<MaterialButton>(inflate, R.id.btn_feedbackCrash)
            if (btnFeedbackCrash != null) {
                missingId = R.id.btn_feedbackLocation
                val btnFeedbackLocation =
                    ViewBindings.findChildViewById<MaterialButton>(inflate, R.id.btn_feedbackLocation)
                if (btnFeedbackLocation != null) {
                    missingId = R.id.btn_feedbackProtocol
                    val btnFeedbackProtocol =
                        ViewBindings.findChildViewById<MaterialButton>(inflate, R.id.btn_feedbackProtocol)
                    if (btnFeedbackProtocol != null) {
                        missingId = R.id.btn_helpCenter
                        val btnHelpCenter = ViewBindings.findChildViewById<MaterialButton>(inflate, R.id.btn_helpCenter)
                        if (btnHelpCenter != null) {
                            missingId = R.id.btn_premolem
                            val btnPremolem = ViewBindings.findChildViewById<MaterialButton>(inflate, R.id.btn_premolem)
                            if (btnPremolem != null) {
                                missingId = R.id.btn_reportAd
                                val btnReportAd = ViewBindings.findChildViewById<MaterialButton>(inflate, R.id.btn_reportAd)
                                if (btnReportAd != null) {
                                    missingId = R.id.btn_support
                                    val btnSupport = ViewBindings.findChildViewById<MaterialButton>(inflate, R.id.btn_support)
                                    if (btnSupport != null) {
                                        missingId = R.id.nestedScrollView
                                        val nestedScrollView = ViewBindings.findChildViewById<ScrollView>(inflate, R.id.nestedScrollView)
                                        if (nestedScrollView != null) {
                                            // The cast requires the layout's root to be a
                                            // ConstraintLayout; any other root fails here with
                                            // ClassCastException rather than the missing-view
                                            // message.
                                            val layout = inflate as ConstraintLayout
                                            missingId = R.id.txtTitle
                                            // txtTitle and txtTitle2 are only checked for
                                            // presence; neither view is handed to the binding.
                                            if (ViewBindings.findChildViewById<MaterialTextView>(inflate, R.id.txtTitle) != null) {
                                                missingId = R.id.txtTitle2
                                                if (ViewBindings.findChildViewById<MaterialTextView>(inflate, R.id.txtTitle2) != null) {
                                                    // The same layout is passed in two constructor
                                                    // positions, so the binding's root and its other
                                                    // layout field refer to one view.
                                                    return FragmentFeedbackBinding(
                                                        layout,
                                                        imgBack,
                                                        btnFeedbackCrash,
                                                        btnFeedbackLocation,
                                                        btnFeedbackProtocol,
                                                        btnHelpCenter,
                                                        btnPremolem,
                                                        btnReportAd,
                                                        btnSupport,
                                                        nestedScrollView, layout
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; getResourceName turns the id into its
        // package:type/name form for the message.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
    }

    companion object {
        @JvmField
        val INSTANCE = FeedbackBindingInflater(
            3,
            FragmentFeedbackBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/valtavo/proxy/unblock/privatevpn/fastvpn/databinding/FragmentFeedbackBinding;",
            0
        )
    }
}
