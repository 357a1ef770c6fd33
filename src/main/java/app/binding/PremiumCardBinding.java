/*
 * Inflates the native ad card and keeps its root, cast to NativeAdView, plus nine asset views
 * found by ID inside it. The ad code binds an ad into these views, and getRoot returns that same
 * NativeAdView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAdView;

/**
 * Binding of the Yandex native ad card (layout yandex_native_card): the ad view and the asset
 * views app.ads.NativeAds binds the ad into.
 */
public final class PremiumCardBinding implements ViewBinding {
    public final NativeAdView nativeAdContainer;
    public final TextView bodyView;
    public final AppCompatButton callToActionView;
    public final TextView domainView;
    public final AppCompatImageView feedbackView;
    public final ImageView iconView;
    public final MediaView mediaView;
    public final TextView sponsoredView;
    public final TextView titleView;
    public final TextView warningView;

    /**
     * Each findViewById searches the ad view's subtree and gives null for an ID the layout lacks;
     * the fields are final and set only here.
     */
    private PremiumCardBinding(NativeAdView root) {
        nativeAdContainer = root;
        bodyView = root.findViewById(R.id.ya_card_body);
        callToActionView = root.findViewById(R.id.ya_card_call_to_action);
        domainView = root.findViewById(R.id.ya_card_domain);
        feedbackView = root.findViewById(R.id.ya_card_feedback);
        iconView = root.findViewById(R.id.ya_card_icon);
        mediaView = root.findViewById(R.id.ya_card_media);
        sponsoredView = root.findViewById(R.id.ya_card_sponsored);
        titleView = root.findViewById(R.id.ya_card_title);
        warningView = root.findViewById(R.id.ya_card_warning);
    }

    @Override
    public View getRoot() {
        return nativeAdContainer;
    }

    public static PremiumCardBinding inflate(LayoutInflater inflater) {
        // The cast throws ClassCastException unless the layout's root element is a NativeAdView.
        // The layout is inflated with no parent, so nothing is attached, and the root's layout_
        // attributes are not applied until a caller adds it to a parent.
        return new PremiumCardBinding((NativeAdView) inflater.inflate(R.layout.yandex_native_card, null, false));
    }
}
