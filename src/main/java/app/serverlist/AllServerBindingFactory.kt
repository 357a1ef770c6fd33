/*
 * Inflates the all-servers fragment layout and builds an AllServerBinding from it, failing fast
 * when a required child view is absent. The single invoke takes an inflater, an optional parent
 * and an attach flag, so the object fits wherever a three-argument inflate function is expected.
 * Views are looked up one at a time in a fixed order, and each lookup is nested inside the success
 * of the one before it. The method returns only when every lookup gives a non-null view; otherwise
 * control falls through to a single throw that names the view whose lookup failed.
 */
package app.serverlist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.AllServerBinding
import util.ViewFinder
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.shared_components.custom_views.NonSwipeableViewPager
import com.yandex.mobile.ads.banner.BannerAdView

/**
 * Declared as an object, so there is one shared instance, and invoke keeps no data between calls.
 */
object AllServerBindingFactory : Function3<LayoutInflater, ViewGroup?, Boolean, AllServerBinding> {

    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): AllServerBinding {
        // Inflating with attachToRoot false still lets the parent supply layout params, and the
        // flag below decides separately whether the view is attached.
        val root = p1.inflate(R.layout.fragment_all_server, p2, false)
        val container = if (p3) {
            // When the flag is true the parent must be non-null, or the !! throws a
            // NullPointerException before any lookup runs.
            p2!!.addView(root)
            root
        } else {
            root
        }
        // Id of the view currently looked up, reported if it is missing
        var missingId = R.id.adaptiveBannerLayout
        // A null result counts as missing. The cast is to a nullable type so null passes through,
        // but a view of a different class under this id would throw ClassCastException.
        val adaptiveBannerLayout = ViewFinder.findChildViewById(container, R.id.adaptiveBannerLayout) as FrameLayout?
        if (adaptiveBannerLayout != null) {
            // missingId is set just before each lookup, so on failure it holds the id that came
            // back null. For example, a layout lacking btnSpeed fails after the first two lookups
            // succeed, leaving missingId at R.id.btnSpeed.
            missingId = R.id.adContainer
            val adContainer = ViewFinder.findChildViewById(container, R.id.adContainer) as FrameLayout?
            if (adContainer != null) {
                missingId = R.id.btnSpeed
                val btnSpeed = ViewFinder.findChildViewById(container, R.id.btnSpeed) as ImageView?
                if (btnSpeed != null) {
                    missingId = R.id.cancel
                    val cancel = ViewFinder.findChildViewById(container, R.id.cancel) as TextView?
                    if (cancel != null) {
                        missingId = R.id.cardSearch
                        val cardSearch = ViewFinder.findChildViewById(container, R.id.cardSearch) as MaterialCardView?
                        if (cardSearch != null) {
                            missingId = R.id.edtSearch
                            val edtSearch = ViewFinder.findChildViewById(container, R.id.edtSearch) as AppCompatEditText?
                            if (edtSearch != null) {
                                missingId = R.id.headerTitle
                                val headerTitle = ViewFinder.findChildViewById(container, R.id.headerTitle) as TextView?
                                if (headerTitle != null) {
                                    missingId = R.id.ivSearch
                                    val ivSearch = ViewFinder.findChildViewById(container, R.id.ivSearch) as ImageView?
                                    if (ivSearch != null) {
                                        missingId = R.id.pager
                                        val pager = ViewFinder.findChildViewById(container, R.id.pager) as NonSwipeableViewPager?
                                        if (pager != null) {
                                            missingId = R.id.serverTypeTabs
                                            val serverTypeTabs = ViewFinder.findChildViewById(container, R.id.serverTypeTabs) as TabLayout?
                                            if (serverTypeTabs != null) {
                                                missingId = R.id.toolbarLayout
                                                val toolbarLayout = ViewFinder.findChildViewById(container, R.id.toolbarLayout) as LinearLayout?
                                                if (toolbarLayout != null) {
                                                    missingId = R.id.topLayout
                                                    val topLayout = ViewFinder.findChildViewById(container, R.id.topLayout) as ConstraintLayout?
                                                    if (topLayout != null) {
                                                        missingId = R.id.txtGreet
                                                        val txtGreet = ViewFinder.findChildViewById(container, R.id.txtGreet) as TextView?
                                                        if (txtGreet != null) {
                                                            missingId = R.id.yandexBanner
                                                            val yandexBanner = ViewFinder.findChildViewById(container, R.id.yandexBanner) as BannerAdView?
                                                            if (yandexBanner != null) {
                                                                // The root is cast to ConstraintLayout, so the
                                                                // layout's top-level view must be one. The binding
                                                                // gets the root and twelve of the looked-up views;
                                                                // topLayout and txtGreet are required to exist but
                                                                // are not passed.
                                                                return AllServerBinding(
                                                                    root as ConstraintLayout,
                                                                    adaptiveBannerLayout,
                                                                    adContainer,
                                                                    btnSpeed,
                                                                    cancel,
                                                                    cardSearch,
                                                                    edtSearch,
                                                                    headerTitle,
                                                                    ivSearch,
                                                                    pager,
                                                                    serverTypeTabs,
                                                                    toolbarLayout,
                                                                    yandexBanner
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
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName gives the
        // package:type/entry form, so a missing pager is reported as something ending in id/pager.
        // If the flag was true, the root stays added to the parent even though the throw follows.
        val resourceName = container.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
