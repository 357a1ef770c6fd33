/*
 * Holds the current-location screen's fifteen views exactly as its inflater passes them to the
 * public constructor; nothing is looked up, aliased or checked here. The fields are public and
 * final, so the references stay fixed for the life of the binding, and getRoot returns rootView.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;
import com.yandex.mobile.ads.banner.BannerAdView;

/** Binding of fragment_location (the current-location screen), built by location.LocationBindingInflater. */
public final class LocationBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout adaptiveBannerLayout;
    public final FrameLayout adsLottie;
    public final ImageButton arrowBack;
    public final MaterialButton btnPremium;
    public final MaterialDivider divider;
    public final ImageView ivPremium;
    public final ProgressBar progressBar;
    /**
     * Typed as plain View, so the layout may use any view class here; only View members are
     * reachable on it without a cast.
     */
    public final View serverListLoader;
    public final MaterialTextView tvFastest;
    public final MaterialTextView tvNear;
    public final MaterialTextView tvOpt;
    public final MaterialTextView tvUltrafast;
    public final MaterialTextView tvYLoc;
    public final BannerAdView yandexBanner;

    /**
     * Arguments are matched by position, and several share a type: five MaterialTextView
     * (tvFastest, tvNear, tvOpt, tvUltrafast, tvYLoc) and two FrameLayout (adaptiveBannerLayout,
     * adsLottie). Swapping two of the same type still compiles and silently puts a view under the
     * wrong name, so any change to this signature must be matched in the inflater that calls it.
     */
    public LocationBinding(ConstraintLayout rootView, FrameLayout adaptiveBannerLayout, FrameLayout adsLottie,
                           ImageButton arrowBack, MaterialButton btnPremium, MaterialDivider divider,
                           ImageView ivPremium, ProgressBar progressBar, View serverListLoader,
                           MaterialTextView tvFastest, MaterialTextView tvNear, MaterialTextView tvOpt,
                           MaterialTextView tvUltrafast, MaterialTextView tvYLoc, BannerAdView yandexBanner) {
        this.rootView = rootView;
        this.adaptiveBannerLayout = adaptiveBannerLayout;
        this.adsLottie = adsLottie;
        this.arrowBack = arrowBack;
        this.btnPremium = btnPremium;
        this.divider = divider;
        this.ivPremium = ivPremium;
        this.progressBar = progressBar;
        this.serverListLoader = serverListLoader;
        this.tvFastest = tvFastest;
        this.tvNear = tvNear;
        this.tvOpt = tvOpt;
        this.tvUltrafast = tvUltrafast;
        this.tvYLoc = tvYLoc;
        this.yandexBanner = yandexBanner;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
