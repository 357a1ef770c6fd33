/*
 * Holds the views of a card layout under shared field names, filled by two constructors whose
 * parameter orders and view types differ. The constructor chosen sets variant, but getRoot ignores
 * it because both cases return root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class PlanCardBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final MaterialTextView title;
    public final ImageView icon;
    public final MaterialTextView subtitle;
    public final View badge;
    public final MaterialTextView price;
    public final View image;
    public final View action;
    public final int variant;

    /**
     * Variant 0: image is a MaterialButton and badge and action are text views. The parameter
     * order differs from the other constructor, so arguments are matched by position, not by name.
     */
    public PlanCardBinding(ConstraintLayout root, MaterialButton image, MaterialTextView title,
                           MaterialTextView subtitle, MaterialTextView price, MaterialTextView badge,
                           ImageView icon, MaterialTextView action) {
        this.variant = 0;
        this.root = root;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
        this.badge = badge;
        this.icon = icon;
        this.action = action;
    }

    /**
     * Variant 1: badge and action are images and image can be any View. The overload is chosen by
     * argument types, for example a MaterialTextView as the second argument.
     */
    public PlanCardBinding(ConstraintLayout root, MaterialTextView title, View image,
                           ImageView icon, MaterialTextView subtitle, ImageView badge,
                           MaterialTextView price, ImageView action) {
        this.variant = 1;
        this.root = root;
        this.title = title;
        this.image = image;
        this.icon = icon;
        this.subtitle = subtitle;
        this.badge = badge;
        this.price = price;
        this.action = action;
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
