/*
 * Builds a FragmentSplitBinding from the fragment_split layout, taking an inflater, an optional
 * parent and an attach flag like a view-binding inflate function. The layout is inflated detached
 * and optionally added to the parent. Each required view is then found by id and cast to its
 * widget type, and the first missing id stops inflation with an exception. The found views are
 * passed positionally into the binding's constructor.
 */
package alretia

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.yandex.mobile.ads.banner.BannerAdView
import app.binding.FragmentSplitBinding
import kotlin.jvm.internal.FunctionReferenceImpl
import util.ViewFinder

/**
 * Being an object, one shared instance serves every inflation, and it holds no state between
 * calls.
 */
object FragmentSplitBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentSplitBinding> {

    override fun invoke(p0: LayoutInflater, p1: ViewGroup?, p2: Boolean): FragmentSplitBinding {
        // Inflating with attachToRoot false still uses the parent for layout params but returns
        // the layout root itself, which the casts below rely on.
        val root = p0.inflate(R.layout.fragment_split, p1, false)
        if (p2) {
            // A true attach flag with a null parent throws here.
            p1!!.addView(root)
        }
        // A view found with the wrong type throws ClassCastException instead. A missing ad_frame
        // reports its package-qualified resource name in the message.
        val ad_frame = ViewFinder.findChildViewById(root, R.id.ad_frame) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.ad_frame)}")
        val adaptive_banner_layout = ViewFinder.findChildViewById(root, R.id.adaptive_banner_layout) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.adaptive_banner_layout)}")
        val bottom_bar = ViewFinder.findChildViewById(root, R.id.bottom_bar) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.bottom_bar)}")
        val recycler = ViewFinder.findChildViewById(root, R.id.recycler) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.recycler)}")
        val rootSearchBar = ViewFinder.findChildViewById(root, R.id.root_search_bar) as MaterialCardView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.root_search_bar)}")
        val searchInput = ViewFinder.findChildViewById(root, R.id.search_input) as AppCompatEditText?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.search_input)}")
        val searchLayout = ViewFinder.findChildViewById(root, R.id.search_layout) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.search_layout)}")
        val searchView = ViewFinder.findChildViewById(root, R.id.search_view) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.search_view)}")
        val alretiaContentContainer = ViewFinder.findChildViewById(root, R.id.alretia_content_container) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.alretia_content_container)}")
        // The root is not looked up by id, so the layout's top element must itself be a
        // ConstraintLayout or this cast throws.
        val mainRootSplit = root as ConstraintLayout
        val switchAll = ViewFinder.findChildViewById(root, R.id.switch_all) as SwitchMaterial?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.switch_all)}")
        val textview = ViewFinder.findChildViewById(root, R.id.textView) as MaterialTextView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.textView)}")
        val textviewOn = ViewFinder.findChildViewById(root, R.id.textView_on) as MaterialTextView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.textView_on)}")
        val yandexBanner = ViewFinder.findChildViewById(root, R.id.yandex_banner) as BannerAdView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.yandex_banner)}")
        // Arguments are positional, so their order must follow the FragmentSplitBinding
        // constructor. The root is supplied twice, as the first and ninth arguments.
        return FragmentSplitBinding(mainRootSplit, ad_frame, adaptive_banner_layout, recycler, searchInput, searchLayout, searchView, alretiaContentContainer, mainRootSplit, switchAll, yandexBanner)
    }
}
