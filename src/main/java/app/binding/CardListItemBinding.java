/*
 * Holds the views of a list row: a root plus the views found at sl_country_name, sl_flag and
 * sl_country_selected. inflate looks up each required child in turn and builds the binding with
 * variant 0, or throws naming the first id it could not find. getRoot casts the root according to
 * variant.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardListItemBinding implements ViewBinding {
    public final ViewGroup root;
    public final View title;
    public final View image;
    public final View thumbnail;
    /**
     * Variant 0 means a ConstraintLayout root, and any other value makes getRoot cast the root to
     * MaterialCardView, so root must have that type or getRoot throws ClassCastException.
     */
    public final int variant;

    public CardListItemBinding(ViewGroup root, View title, View image, View thumbnail, int variant) {
        this.variant = variant;
        this.root = root;
        this.title = title;
        this.image = image;
        this.thumbnail = thumbnail;
    }

    @Override
    public View getRoot() {
        switch (variant) {
            case 0: {
                return (ConstraintLayout) root;
            }
            default: {
                return (MaterialCardView) root;
            }
        }
    }

    public static CardListItemBinding inflate(LayoutInflater inflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the row is not added to viewGroup; viewGroup only supplies
        // layout parameters.
        View rootView = inflater.inflate(2131558440, viewGroup, false);
        // id holds the view looked up last, for the error message.
        int id = R.id.sl_country_name;
        MaterialTextView description = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.sl_country_name);
        if (description != null) {
            id = R.id.sl_flag;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.sl_flag);
            if (imageView != null) {
                id = R.id.sl_country_selected;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.sl_country_selected);
                if (imageView2 != null) {
                    return new CardListItemBinding((ConstraintLayout) rootView, description, imageView, imageView2, 0);
                }
            }
        }
        // Reached only when a lookup returned null, and id then names that view; for example, a
        // layout without sl_flag yields its resource name in the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
