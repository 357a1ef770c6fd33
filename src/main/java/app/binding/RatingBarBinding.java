/*
 * Binds the rating dialog layout. inflate inflates it without a parent, requires three children by
 * id, and returns the root, the star bar and a caption text. Any lookup that returns null stops
 * the chain and throws with that view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.utilz.views.rating_bar.ScaleRatingBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RatingBarBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * Holds the ScaleRatingBar found at rating_bar_stars.
     */
    public final ScaleRatingBar ratingText;
    /**
     * Holds the text found at rating_caption.
     */
    public final MaterialTextView textText;

    public RatingBarBinding(ConstraintLayout root, ScaleRatingBar ratingText,
                            MaterialTextView textText) {
        this.root = root;
        this.ratingText = ratingText;
        this.textText = textText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static RatingBarBinding inflate(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.dialog_rating_bar, null, false);
        // The root itself must be a ConstraintLayout, or this cast throws before any lookup runs.
        ConstraintLayout layout = (ConstraintLayout) rootView;
        // id holds the view looked up last, for the error message.
        int id = R.id.rating_bar_stars;
        ScaleRatingBar ratingText = (ScaleRatingBar) ViewBindings.findChildViewById(rootView, R.id.rating_bar_stars);
        if (ratingText != null) {
            id = R.id.rating_description;
            // The description view must exist but is not kept in the binding.
            MaterialTextView description = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.rating_description);
            if (description != null) {
                id = R.id.rating_caption;
                MaterialTextView textText = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.rating_caption);
                if (textText != null) {
                    return new RatingBarBinding(layout, ratingText, textText);
                }
            }
        }
        // Example: if rating_caption is absent, id stays at R.id.rating_caption and the message
        // names it.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
