/*
 * Binds two native ad layouts: inflate builds variant 0 from the standard layout and inflateCard
 * builds variant 1 from the card layout. Each inflates with no parent, looks up the required
 * children one by one, and throws with a view's resource name as soon as a lookup returns null.
 * The binding keeps the ad view root and the icon, headline, body, call-to-action and media views;
 * the other views it looks up only have to exist. Each text and icon view can also be reached
 * through a second field that refers to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NativeAdBinding implements ViewBinding {
    public final NativeAdView adView;
    public final ImageView icon;
    public final TextView headline;
    public final TextView body;
    public final TextView callToAction;
    /**
     * Set to 0 by inflate and 1 by inflateCard. getRoot returns adView either way, so the value
     * only records which layout was used.
     */
    public final int variant;
    public final MediaView media;
    // The names the connected and report screens use for the same views.
    public final TextView adHeadline;
    public final TextView adBody;
    public final TextView adCallToAction;
    public final ImageView adAppIcon;

    /**
     * Stores each view in two fields, for example headline in both headline and adHeadline, so
     * either name reaches the same view object.
     */
    public NativeAdBinding(NativeAdView adView, ImageView icon,
                           TextView headline, TextView body,
                           TextView callToAction, MediaView media,
                           int variant) {
        this.variant = variant;
        this.adView = adView;
        this.icon = icon;
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.media = media;
        this.adHeadline = headline;
        this.adBody = body;
        this.adCallToAction = callToAction;
        this.adAppIcon = icon;
    }

    @Override
    public NativeAdView getRoot() {
        switch (variant) {
            // An unknown variant falls through to case 0, and both cases return the same adView.
            default:
            case 0: {
                return adView;
            }
            case 1: {
                return adView;
            }
        }
    }

    public static NativeAdBinding inflate(LayoutInflater inflater) {
        // Inflated with a null parent and attachToRoot false, so the caller must add the returned
        // root to a view hierarchy before it can be shown.
        View rootView = inflater.inflate(R.layout.native_ad_layout, null, false);
        // id holds the view looked up last, for the error message.
        int id = R.id.ad_attribution;
        // The attribution view is checked only for presence and is not kept.
        TextView attribution = (TextView) ViewBindings.findChildViewById(rootView, R.id.ad_attribution);
        if (attribution != null) {
            id = R.id.ad_app_icon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ad_app_icon);
            if (icon != null) {
                id = R.id.ad_headline;
                TextView headline = (TextView) ViewBindings.findChildViewById(rootView, R.id.ad_headline);
                if (headline != null) {
                    id = R.id.ad_body;
                    TextView body = (TextView) ViewBindings.findChildViewById(rootView, R.id.ad_body);
                    if (body != null) {
                        id = R.id.ad_call_to_action;
                        TextView callToAction = (TextView) ViewBindings.findChildViewById(rootView, R.id.ad_call_to_action);
                        if (callToAction != null) {
                            id = R.id.ad_media;
                            MediaView media = (MediaView) ViewBindings.findChildViewById(rootView, R.id.ad_media);
                            if (media != null) {
                                id = R.id.ad_stars;
                                // ratingBar, root and text are likewise required but not stored,
                                // so a layout lacking any of them makes inflate throw even though
                                // no field uses that view.
                                RatingBar ratingBar = (RatingBar) ViewBindings.findChildViewById(rootView, R.id.ad_stars);
                                if (ratingBar != null) {
                                    id = R.id.ad_root;
                                    ConstraintLayout root = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.ad_root);
                                    if (root != null) {
                                        id = R.id.ad_notice_text;
                                        TextView text = (TextView) ViewBindings.findChildViewById(rootView, R.id.ad_notice_text);
                                        if (text != null) {
                                            // rootView itself must be a NativeAdView, or this cast
                                            // throws ClassCastException.
                                            return new NativeAdBinding((NativeAdView) rootView, icon, headline, body, callToAction, media, 0);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if ad_media is absent, id was last set to R.id.ad_media, so the message names
        // that resource.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static NativeAdBinding inflateCard(LayoutInflater inflater) {
        // Follows the same sequence as inflate for the card layout, but skips the attribution and
        // rating lookups and requires ad_card and ad_card_text instead.
        View rootView = inflater.inflate(R.layout.native_ad_card, null, false);
        // id tracks the current lookup so that the exception names the first view that is not
        // found.
        int id = R.id.ad_app_icon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ad_app_icon);
        if (icon != null) {
            id = R.id.ad_headline;
            TextView headline = (TextView) ViewBindings.findChildViewById(rootView, R.id.ad_headline);
            if (headline != null) {
                id = R.id.ad_body;
                TextView body = (TextView) ViewBindings.findChildViewById(rootView, R.id.ad_body);
                if (body != null) {
                    id = R.id.ad_call_to_action;
                    TextView callToAction = (TextView) ViewBindings.findChildViewById(rootView, R.id.ad_call_to_action);
                    if (callToAction != null) {
                        id = R.id.ad_media;
                        MediaView media = (MediaView) ViewBindings.findChildViewById(rootView, R.id.ad_media);
                        if (media != null) {
                            id = R.id.ad_card;
                            // card, root and text only have to exist; none of them is stored.
                            CardView card = (CardView) ViewBindings.findChildViewById(rootView, R.id.ad_card);
                            if (card != null) {
                                id = R.id.ad_root;
                                ConstraintLayout root = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.ad_root);
                                if (root != null) {
                                    id = R.id.ad_card_text;
                                    TextView text = (TextView) ViewBindings.findChildViewById(rootView, R.id.ad_card_text);
                                    if (text != null) {
                                        // Variant 1 marks the card layout, and the root must again
                                        // be a NativeAdView.
                                        return new NativeAdBinding((NativeAdView) rootView, icon, headline, body, callToAction, media, 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The first null stops the chain, so views later in the order are never checked.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
