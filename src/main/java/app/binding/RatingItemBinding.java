/*
 * Holds a dialog's root with an optional close button, divider and rating bar, built by one of two
 * constructors. Each constructor sets variant, but getRoot ignores it because both cases return
 * root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.utilz.views.rating_bar.ScaleRatingBar;

import androidx.viewbinding.ViewBinding;

public final class RatingItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final View divider;
    public final AppCompatImageView btnClose;
    public final ScaleRatingBar ratingBar;
    public final int variant;

    /**
     * Variant 1 keeps only the root and the view passed as telegram, which is stored as divider.
     * allApps is dropped, and btnClose and ratingBar stay null, so callers must check them for
     * null.
     */
    public RatingItemBinding(ConstraintLayout root, MaterialButton allApps, View telegram) {
        this.variant = 1;
        this.root = root;
        this.divider = telegram;
        this.btnClose = null;
        this.ratingBar = null;
    }

    /**
     * Variant 0 stores telegram as btnClose and allApps as ratingBar.
     */
    public RatingItemBinding(ConstraintLayout root, AppCompatImageView telegram, View divider,
                             ScaleRatingBar allApps) {
        this.variant = 0;
        this.root = root;
        this.divider = divider;
        this.btnClose = telegram;
        this.ratingBar = allApps;
    }

    /** The rating dialog: close button, divider and star bar (variant 0). */
    public static RatingItemBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.layout.dialog_rating_item, null, false);
        // findViewById returns null for an absent id instead of throwing, so any of these fields
        // can be null if the layout lacks that view.
        return new RatingItemBinding((ConstraintLayout) root,
                (AppCompatImageView) root.findViewById(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.id.btnClose),
                root.findViewById(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.id.divider),
                (ScaleRatingBar) root.findViewById(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.id.ratingBar));
    }

    @Override
    public View getRoot() {
        switch (variant) {
            default:
            case 0: {
                return root;
            }
            case 1: {
                return root;
            }
        }
    }
}
