/*
 * Turns the splash layout into a typed holder of its views. inflate builds the view tree and
 * passes it to bind, which looks up each required child by id in a fixed order and stops at the
 * first one that is absent. The binding keeps the root and eight child views as final fields, so
 * the screen reads them without further look-ups. Use inflate for a fresh tree, or bind for a tree
 * that is already inflated.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;
import com.yandex.mobile.ads.banner.BannerAdView;

/**
 * View binding of the splash screen (layout splash): the privacy panel with its agree and close
 * buttons, the loader, the app name and the two banner slots. SplashFragment names it SplashBinding.
 */
public final class FragmentSplashBinding implements ViewBinding {
    /**
     * Kept private and handed out only through getRoot, as the ViewBinding interface requires.
     */
    private final ConstraintLayout root;
    public final MaterialButton agreeButton;
    public final ImageView cross;
    public final TextView tvAppName;
    public final LinearLayout containerPrivacy;
    public final ProgressBar progressBar;
    public final TextView txtPrivacyPolicy;
    public final FrameLayout adFrame;
    public final BannerAdView yandexBanner;

    private FragmentSplashBinding(ConstraintLayout root, MaterialButton agreeButton, ImageView cross,
            TextView tvAppName, LinearLayout containerPrivacy, ProgressBar progressBar,
            TextView txtPrivacyPolicy, FrameLayout adFrame, BannerAdView yandexBanner) {
        this.root = root;
        this.agreeButton = agreeButton;
        this.cross = cross;
        this.tvAppName = tvAppName;
        this.containerPrivacy = containerPrivacy;
        this.progressBar = progressBar;
        this.txtPrivacyPolicy = txtPrivacyPolicy;
        this.adFrame = adFrame;
        this.yandexBanner = yandexBanner;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentSplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached and then added by hand. When attachToParent is
        // true, parent must be non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSplashBinding bind(View root) {
        // id always holds the id of the current look-up. After a failed look-up it still names the
        // missing view, and the error message reads it from there.
        int id = R.id.agree_button;
        // findChildViewById returns null when no view under root has this id, and that null ends
        // the chain.
        MaterialButton agreeButton = ViewBindings.findChildViewById(root, id);
        if (agreeButton != null) {
            id = R.id.cross;
            ImageView cross = ViewBindings.findChildViewById(root, id);
            if (cross != null) {
                id = R.id.tv_app_name;
                TextView tvAppName = ViewBindings.findChildViewById(root, id);
                if (tvAppName != null) {
                    id = R.id.container_privacy;
                    LinearLayout containerPrivacy = ViewBindings.findChildViewById(root, id);
                    if (containerPrivacy != null) {
                        id = R.id.progress_bar;
                        ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
                        if (progressBar != null) {
                            id = R.id.txt_privacy_policy;
                            TextView txtPrivacyPolicy = ViewBindings.findChildViewById(root, id);
                            if (txtPrivacyPolicy != null) {
                                id = R.id.ad_frame;
                                FrameLayout adFrame = ViewBindings.findChildViewById(root, id);
                                if (adFrame != null) {
                                    id = R.id.yandex_banner;
                                    BannerAdView yandexBanner = ViewBindings.findChildViewById(root, id);
                                    if (yandexBanner != null) {
                                        // The layout's root must be a ConstraintLayout, or this
                                        // cast throws a ClassCastException.
                                        return new FragmentSplashBinding((ConstraintLayout) root, agreeButton, cross,
                                                tvAppName, containerPrivacy, progressBar, txtPrivacyPolicy, adFrame,
                                                yandexBanner);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the id into its full resource name for the message. For example, if the cross view
        // is absent, id is still R.id.cross and the message names that entry.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
