package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the five placeholder rows of a shimmer loader; variant 0 comes from inflate and 1 from
 * inflateSmall.
 */
public final class ShimmerLoaderBinding implements ViewBinding {
    public final ShimmerFrameLayout shimmer;
    public final View row1;
    public final View row2;
    public final View row3;
    public final View row4;
    public final View row5;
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

    /**
     * Full loader layout; the linear layout and constraint layout must exist but are not kept, and
     * the root must be a ShimmerFrameLayout.
     */
    public static ShimmerLoaderBinding inflate(LayoutInflater inflater) {
        View rootView = inflater.inflate(2131558434, null, false);
        // id holds the view looked up last, for the error message.
        int id = 2131361865;
        View row1 = ViewBindings.findChildViewById(rootView, 2131361865);
        if (row1 != null) {
            id = 2131361866;
            View row2 = ViewBindings.findChildViewById(rootView, 2131361866);
            if (row2 != null) {
                id = 2131362390;
                LinearLayout parent = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362390);
                if (parent != null) {
                    id = 2131362391;
                    ConstraintLayout root = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362391);
                    if (root != null) {
                        id = 2131363072;
                        View row3 = ViewBindings.findChildViewById(rootView, 2131363072);
                        if (row3 != null) {
                            id = 2131363075;
                            View row4 = ViewBindings.findChildViewById(rootView, 2131363075);
                            if (row4 != null) {
                                id = 2131363080;
                                View row5 = ViewBindings.findChildViewById(rootView, 2131363080);
                                if (row5 != null) {
                                    return new ShimmerLoaderBinding((ShimmerFrameLayout) rootView, row1, row2, row3, row4, row5, 0);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reports the last id tried as the missing view.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Smaller loader layout: it has no inner constraint layout, and otherwise follows the same
     * order of checks as inflate.
     */
    public static ShimmerLoaderBinding inflateSmall(LayoutInflater inflater) {
        View rootView = inflater.inflate(2131558661, null, false);
        int id = 2131361865;
        View row1 = ViewBindings.findChildViewById(rootView, 2131361865);
        if (row1 != null) {
            id = 2131361866;
            View row2 = ViewBindings.findChildViewById(rootView, 2131361866);
            if (row2 != null) {
                id = 2131362390;
                LinearLayout parent = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362390);
                if (parent != null) {
                    id = 2131363072;
                    View row3 = ViewBindings.findChildViewById(rootView, 2131363072);
                    if (row3 != null) {
                        id = 2131363075;
                        View row4 = ViewBindings.findChildViewById(rootView, 2131363075);
                        if (row4 != null) {
                            id = 2131363080;
                            View row5 = ViewBindings.findChildViewById(rootView, 2131363080);
                            if (row5 != null) {
                                return new ShimmerLoaderBinding((ShimmerFrameLayout) rootView, row1, row2, row3, row4, row5, 1);
                            }
                        }
                    }
                }
            }
        }
        // Same error path: the last id tried names the missing view.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
