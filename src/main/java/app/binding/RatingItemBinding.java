package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.utilz.views.rating_bar.ScaleRatingBar;

import ui.BindingHolder;

/**
 * Keeps the root and one child view; the other views passed in are not stored.
 */
public final class RatingItemBinding implements BindingHolder {
    public final ConstraintLayout root;
    public final View divider;
    public final int variant;

    /**
     * Variant 1: the view passed as telegram is stored in divider.
     */
    public RatingItemBinding(ConstraintLayout root, MaterialButton allApps, View telegram) {
        this.variant = 1;
        this.root = root;
        this.divider = telegram;
    }

    /**
     * Variant 0: the divider argument is kept and the image and rating bar are dropped.
     */
    public RatingItemBinding(ConstraintLayout root, AppCompatImageView telegram, View divider,
                             ScaleRatingBar allApps) {
        this.variant = 0;
        this.root = root;
        this.divider = divider;
    }

    @Override
    public View getRoot() {
        switch (variant) {
            default:
            case 0: {
                return (ConstraintLayout) root;
            }
            case 1: {
                return (ConstraintLayout) root;
            }
        }
    }
}
