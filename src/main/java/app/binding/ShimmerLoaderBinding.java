/*
 * Binds two sizes of a shimmer loading placeholder: inflate builds variant 0 from the full layout
 * and inflateSmall builds variant 1 from the small one. Both require the same five rows by id, in
 * the same order, and throw naming the first one not found; the full layout also requires
 * shimmer_frame. Container views found along the way are checked but not stored, and getRoot
 * returns the shimmer root for every variant.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShimmerLoaderBinding implements ViewBinding {
    public final ShimmerFrameLayout shimmer;
    public final View row1;
    public final View row2;
    public final View row3;
    public final View row4;
    public final View row5;
    /**
     * Records which inflate method built the binding; getRoot does not depend on it.
     */
    public final int variant;

    public ShimmerLoaderBinding(ShimmerFrameLayout shimmer, View row1, View row2, View row3,
                                View row4, View row5, int variant) {
        this.variant = variant;
        this.shimmer = shimmer;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.row5 = row5;
    }

    @Override
    public View getRoot() {
        switch (variant) {
            default:
            case 0: {
                return shimmer;
            }
            case 1: {
                return shimmer;
            }
        }
    }

    public static ShimmerLoaderBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller has to add the returned root to
        // a hierarchy.
        View rootView = inflater.inflate(R.layout.shimmer_loader, null, false);
        // id holds the view looked up last, for the error message.
        int id = R.id.shimmer_row1;
        View row1 = ViewBindings.findChildViewById(rootView, R.id.shimmer_row1);
        if (row1 != null) {
            id = R.id.shimmer_row2;
            View row2 = ViewBindings.findChildViewById(rootView, R.id.shimmer_row2);
            if (row2 != null) {
                id = R.id.shimmer_rows;
                // shimmer_rows and shimmer_frame only have to exist; neither is kept.
                LinearLayout parent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.shimmer_rows);
                if (parent != null) {
                    id = R.id.shimmer_frame;
                    ConstraintLayout root = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.shimmer_frame);
                    if (root != null) {
                        id = R.id.shimmer_line1;
                        // row3 to row5 come from the shimmer_line ids, after the two shimmer_row
                        // ids have filled row1 and row2.
                        View row3 = ViewBindings.findChildViewById(rootView, R.id.shimmer_line1);
                        if (row3 != null) {
                            id = R.id.shimmer_line2;
                            View row4 = ViewBindings.findChildViewById(rootView, R.id.shimmer_line2);
                            if (row4 != null) {
                                id = R.id.shimmer_line3;
                                View row5 = ViewBindings.findChildViewById(rootView, R.id.shimmer_line3);
                                if (row5 != null) {
                                    // The inflated root must itself be a ShimmerFrameLayout, or
                                    // this cast throws ClassCastException.
                                    return new ShimmerLoaderBinding((ShimmerFrameLayout) rootView, row1, row2, row3, row4, row5, 0);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if shimmer_rows is absent, the chain stops there and id names
        // R.id.shimmer_rows, so the later rows are never looked up.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ShimmerLoaderBinding inflateSmall(LayoutInflater inflater) {
        // Runs the same chain as inflate without the shimmer_frame lookup, so the small layout
        // does not need that view.
        View rootView = inflater.inflate(R.layout.shimmer_loader_small, null, false);
        int id = R.id.shimmer_row1;
        View row1 = ViewBindings.findChildViewById(rootView, R.id.shimmer_row1);
        if (row1 != null) {
            id = R.id.shimmer_row2;
            View row2 = ViewBindings.findChildViewById(rootView, R.id.shimmer_row2);
            if (row2 != null) {
                id = R.id.shimmer_rows;
                LinearLayout parent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.shimmer_rows);
                if (parent != null) {
                    id = R.id.shimmer_line1;
                    View row3 = ViewBindings.findChildViewById(rootView, R.id.shimmer_line1);
                    if (row3 != null) {
                        id = R.id.shimmer_line2;
                        View row4 = ViewBindings.findChildViewById(rootView, R.id.shimmer_line2);
                        if (row4 != null) {
                            id = R.id.shimmer_line3;
                            View row5 = ViewBindings.findChildViewById(rootView, R.id.shimmer_line3);
                            if (row5 != null) {
                                // Variant 1 marks the small layout; the fields mean the same as
                                // those filled by inflate.
                                return new ShimmerLoaderBinding((ShimmerFrameLayout) rootView, row1, row2, row3, row4, row5, 1);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
