/*
 * Builds a LocationBinding from the fragment_location layout by hand, in the shape of a generated
 * view-binding inflate function. The layout is inflated unattached and optionally added to the
 * parent, then each required child is looked up by id and cast to its widget type. Any absent
 * child makes inflation fail with the resource name of the first one missing; otherwise the root
 * and a subset of the found views are passed to the LocationBinding constructor.
 */
package location

import app.binding.LocationBinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.divider.MaterialDivider
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.yandex.mobile.ads.banner.BannerAdView

import util.ViewFinder

/**
 * Implementing the function type lets this object be passed wherever an (inflater, parent, attach)
 * factory is expected.
 */
object LocationBindingInflater :(LayoutInflater, ViewGroup?, Boolean) -> LocationBinding{
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): LocationBinding {
        // Inflating with attachToRoot false and adding the root afterwards means the returned root
        // is always the inflated layout, not the parent.
        val root=p1.inflate(R.layout.fragment_location,p2,false)
        // With attach true, a null parent fails at p2!! with a NullPointerException.
        if (p3)
        {
            p2!!.addView(root)
        }
        // Each cast is nullable, so an absent view gives null, but a view of another widget type
        // throws ClassCastException.
        val adaptiveBannerLayout=ViewFinder.findChildViewById(root,R.id.adaptiveBannerLayout) as FrameLayout?
        val adsLottie=ViewFinder.findChildViewById(root,R.id.adsLottie) as FrameLayout?
        val arrowBack=ViewFinder.findChildViewById(root,R.id.arrowBack) as ImageButton?
        val btnPremium=ViewFinder.findChildViewById(root,R.id.btnPremium) as MaterialButton?
        val divider=ViewFinder.findChildViewById(root,R.id.divider) as MaterialDivider?
        val ivPremium=ViewFinder.findChildViewById(root,R.id.ivPremium) as ImageView?
        val locationCard=ViewFinder.findChildViewById(root,R.id.locationCard) as MaterialCardView?
        val mapLocation=ViewFinder.findChildViewById(root,R.id.mapLocation) as FragmentContainerView?
        val progress_bar=ViewFinder.findChildViewById(root,R.id.progress_bar) as ProgressBar?
        val requestLocation=ViewFinder.findChildViewById(root,R.id.requestLocation) as TextView?
        val serverListLoader:View?=ViewFinder.findChildViewById(root,R.id.serverListLoader)
        val tvFastest=ViewFinder.findChildViewById(root,R.id.tvFastest) as MaterialTextView?
        val tvFastestDesc=ViewFinder.findChildViewById(root,R.id.tvFastestDesc) as MaterialTextView?
        val tvNear=ViewFinder.findChildViewById(root,R.id.tvNear) as MaterialTextView?
        val tvNearDesc=ViewFinder.findChildViewById(root,R.id.tvNearDesc) as MaterialTextView?
        val tvOpt=ViewFinder.findChildViewById(root,R.id.tvOpt) as MaterialTextView?
        val tvOptDesc=ViewFinder.findChildViewById(root,R.id.tvOptDesc) as MaterialTextView?
        val tvUltrafast=ViewFinder.findChildViewById(root,R.id.tvUltrafast) as MaterialTextView?
        val tvUltrafastDesc=ViewFinder.findChildViewById(root,R.id.tvUltrafastDesc) as MaterialTextView?
        val tvYLoc=ViewFinder.findChildViewById(root,R.id.tvYLoc) as MaterialTextView?
        val yandexBanner=ViewFinder.findChildViewById(root,R.id.yandexBanner) as BannerAdView?

        val missingId=when{
            // Checks run in this order and only the first null is reported; for example, if both
            // arrowBack and tvNear are missing, the message names arrowBack.
            adaptiveBannerLayout == null ->
                R.id.adaptiveBannerLayout
            adsLottie == null ->
                R.id.adsLottie
            arrowBack == null ->
                R.id.arrowBack
            btnPremium == null ->
                R.id.btnPremium
            divider == null ->
                R.id.divider
            ivPremium == null ->
                R.id.ivPremium
            locationCard == null ->
                R.id.locationCard
            mapLocation == null ->
                R.id.mapLocation
            progress_bar == null ->
                R.id.progress_bar
            requestLocation == null ->
                R.id.requestLocation
            serverListLoader == null ->
                R.id.serverListLoader
            tvFastest == null ->
                R.id.tvFastest
            tvFastestDesc == null ->
                R.id.tvFastestDesc
            tvNear == null ->
                R.id.tvNear
            tvNearDesc == null ->
                R.id.tvNearDesc
            tvOpt == null ->
                R.id.tvOpt
            tvOptDesc == null ->
                R.id.tvOptDesc
            tvUltrafast == null ->
                R.id.tvUltrafast
            tvUltrafastDesc == null ->
                R.id.tvUltrafastDesc
            tvYLoc == null ->
                R.id.tvYLoc
            yandexBanner == null ->
                R.id.yandexBanner
            else -> null
        }
        // Every looked-up view is required here, including ones not passed to LocationBinding, so
        // the layout must contain all of them.
        if (missingId != null) {
            // getResourceName turns the numeric id into a readable name of the form
            // package:id/name.
            val resName=root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resName")
        }
       // After the null check every !! below holds; the root must be a ConstraintLayout or the
       // cast throws.
       return LocationBinding(
            root as ConstraintLayout,
            adaptiveBannerLayout!!,
            adsLottie!!,
            arrowBack!!,
            btnPremium!!,
            divider!!,
            ivPremium!!,
            progress_bar!!,
            serverListLoader!!,
            tvFastest!!,
            tvNear!!,
            tvOpt!!,
            tvUltrafast!!,
            tvYLoc!!,
            yandexBanner!!
        )

    }

}
