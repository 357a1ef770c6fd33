/*
 * Holds the server screen's views, which are passed in already resolved, and offers a second set
 * of read-only properties that return the same views under other names. Each alias getter reads
 * its backing property on every access, so both names always point to one view. @JvmField exposes
 * the primary names to Java as plain fields rather than getters.
 */
package app.binding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.shared_components.custom_views.NonSwipeableViewPager
import com.yandex.mobile.ads.banner.BannerAdView

/**
 * Binding of layout fragment_all_server (the server screen), built by
 * app.serverlist.AllServerBindingFactory. The second group of names are the ones ServersFragment
 * and the search text watcher use for the same views.
 */
class AllServerBinding(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val adaptiveBannerLayout: FrameLayout,
    @JvmField val adContainer: FrameLayout,
    @JvmField val btnSpeed: ImageView,
    @JvmField val cancel: TextView,
    @JvmField val cardSearch: MaterialCardView,
    @JvmField val edtSearch: AppCompatEditText,
    @JvmField val headerTitle: TextView,
    @JvmField val ivSearch: ImageView,
    @JvmField val pager: NonSwipeableViewPager,
    @JvmField val serverTypeTabs: TabLayout,
    @JvmField val toolbarLayout: LinearLayout,
    @JvmField val yandexBanner: BannerAdView
) : ViewBinding {
    /**
     * A getter, not a stored copy: it reads rootView each time.
     */
    val rootLayout: ConstraintLayout get() = rootView
    val viewPager: NonSwipeableViewPager get() = pager
    val tabLayout: TabLayout get() = serverTypeTabs
    val search: ImageView get() = ivSearch
    /**
     * location returns btnSpeed, the view passed in under that name.
     */
    val location: ImageView get() = btnSpeed
    /**
     * backButton returns headerTitle, a TextView, so callers that use this name get the header
     * title view.
     */
    val backButton: TextView get() = headerTitle

    /**
     * Returns the same object as rootView and rootLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
