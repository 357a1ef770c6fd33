/*
 * Holds the speed test screen's views as final fields, set once in a public constructor. Rather
 * than looking views up, this binding receives each view ready-made. Its static inflate only
 * delegates to the Kotlin object BindingInflater, which Java reaches through INSTANCE.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.shared_components.custom_views.speedo_meter.SpeedoMeterView;
import com.yandex.mobile.ads.banner.BannerAdView;

/**
 * Binding of the speed test screen (layout fragment_speed_test), built by app.speedtest2.BindingInflater:
 * the gauge, the ping / download / upload / IP values, the start button, the label under the gauge
 * and the ad area.
 */
public final class FragmentSpeedTestBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final FrameLayout adFrame;
    public final ImageButton backButton;
    public final ProgressBar progressBar;
    public final SpeedoMeterView speedoMeter;
    public final View subCard;
    public final TextView txtDownload;
    /**
     * txtIp, txtPing and txtUpload are MaterialTextView, while txtDownload is a plain TextView.
     */
    public final MaterialTextView txtIp;
    public final MaterialTextView txtPing;
    public final MaterialTextView txtUpload;
    /**
     * Despite its prefix, this field is a MaterialButton.
     */
    public final MaterialButton txtStatus;
    public final MaterialTextView txtSpeedLabel;
    public final BannerAdView yandexBanner;

    /**
     * The views are taken in field order. Several parameters share a type, so swapping two of them
     * still compiles and binds the wrong view; callers must keep this order.
     */
    public FragmentSpeedTestBinding(ConstraintLayout root, FrameLayout adFrame, ImageButton backButton,
                                    ProgressBar progressBar, SpeedoMeterView speedoMeter, View subCard,
                                    TextView txtDownload, MaterialTextView txtIp, MaterialTextView txtPing,
                                    MaterialTextView txtUpload, MaterialButton txtStatus,
                                    MaterialTextView txtSpeedLabel, BannerAdView yandexBanner) {
        this.root = root;
        this.adFrame = adFrame;
        this.backButton = backButton;
        this.progressBar = progressBar;
        this.speedoMeter = speedoMeter;
        this.subCard = subCard;
        this.txtDownload = txtDownload;
        this.txtIp = txtIp;
        this.txtPing = txtPing;
        this.txtUpload = txtUpload;
        this.txtStatus = txtStatus;
        this.txtSpeedLabel = txtSpeedLabel;
        this.yandexBanner = yandexBanner;
    }

    @Override
    public ConstraintLayout getRoot() {
        // The ViewBinding contract: this layout is the binding's single entry view.
        return root;
    }

    public static FragmentSpeedTestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent and the attach flag are passed on unchanged, so whether the view is attached
        // is decided by BindingInflater.
        return app.speedtest2.BindingInflater.INSTANCE.invoke(inflater, parent, attachToParent);
    }
}
