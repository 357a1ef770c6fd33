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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds a native ad view and the child views the ad fills; variant 0 comes from inflate and 1 from
 * inflateCard.
 */
public final class NativeAdBinding implements ViewBinding {
    public final NativeAdView adView;
    public final ImageView icon;
    public final TextView headline;
    public final TextView body;
    public final TextView callToAction;
    public final int variant;
    public final MediaView media;
    // The names the connected and report screens use for the same views.
    public final TextView adHeadline;
    public final TextView adBody;
    public final TextView adCallToAction;
    public final ImageView adAppIcon;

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
            default:
            case 0: {
                return adView;
            }
            case 1: {
                return adView;
            }
        }
    }

    /**
     * Inflates the plain ad layout with no parent, so the caller attaches the root; the root must
     * be a NativeAdView or the cast in the return fails.
     */
    public static NativeAdBinding inflate(LayoutInflater inflater) {
        View rootView = inflater.inflate(2131558517, null, false);
        // id holds the view looked up last, for the error message.
        int id = 2131361868;
        // Each required view is looked up in turn and the first missing one ends the search; views
        // such as the rating bar and text are checked but not kept.
        TextView attribution = (TextView) ViewBindings.findChildViewById(rootView, 2131361868);
        if (attribution != null) {
            id = 2131361869;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, 2131361869);
            if (icon != null) {
                id = 2131361870;
                TextView headline = (TextView) ViewBindings.findChildViewById(rootView, 2131361870);
                if (headline != null) {
                    id = 2131361871;
                    TextView body = (TextView) ViewBindings.findChildViewById(rootView, 2131361871);
                    if (body != null) {
                        id = 2131361875;
                        TextView callToAction = (TextView) ViewBindings.findChildViewById(rootView, 2131361875);
                        if (callToAction != null) {
                            id = 2131361877;
                            MediaView media = (MediaView) ViewBindings.findChildViewById(rootView, 2131361877);
                            if (media != null) {
                                id = 2131361880;
                                RatingBar ratingBar = (RatingBar) ViewBindings.findChildViewById(rootView, 2131361880);
                                if (ratingBar != null) {
                                    id = 2131362690;
                                    ConstraintLayout root = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362690);
                                    if (root != null) {
                                        id = 2131363022;
                                        TextView text = (TextView) ViewBindings.findChildViewById(rootView, 2131363022);
                                        if (text != null) {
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
        // Reports the missing view by resource name using the last id tried, so the ids checked
        // and the ids assigned must stay in the same order.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Card form of the ad layout: a card view replaces the rating bar and attribution, and the
     * result is variant 1.
     */
    public static NativeAdBinding inflateCard(LayoutInflater inflater) {
        View rootView = inflater.inflate(2131558676, null, false);
        int id = 2131361869;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, 2131361869);
        if (icon != null) {
            id = 2131361870;
            TextView headline = (TextView) ViewBindings.findChildViewById(rootView, 2131361870);
            if (headline != null) {
                id = 2131361871;
                TextView body = (TextView) ViewBindings.findChildViewById(rootView, 2131361871);
                if (body != null) {
                    id = 2131361875;
                    TextView callToAction = (TextView) ViewBindings.findChildViewById(rootView, 2131361875);
                    if (callToAction != null) {
                        id = 2131361877;
                        MediaView media = (MediaView) ViewBindings.findChildViewById(rootView, 2131361877);
                        if (media != null) {
                            id = 2131361908;
                            CardView card = (CardView) ViewBindings.findChildViewById(rootView, 2131361908);
                            if (card != null) {
                                id = 2131362690;
                                ConstraintLayout root = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362690);
                                if (root != null) {
                                    id = 2131363019;
                                    TextView text = (TextView) ViewBindings.findChildViewById(rootView, 2131363019);
                                    if (text != null) {
                                        return new NativeAdBinding((NativeAdView) rootView, icon, headline, body, callToAction, media, 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // As in inflate, the last id tried is the missing one.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
