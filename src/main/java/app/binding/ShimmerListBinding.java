/*
 * Binds several different layouts through one class of generic view slots (badge, indicator,
 * progress, divider, extra, list) plus a variant. Each constructor puts its views into the slots
 * in its own order and fixes the variant, so what a slot holds depends on which constructor ran.
 * The two inflate methods build variant 1 from a shimmer layout and variant 4 from a list row
 * layout. Both require every child by id and throw with the resource name of the first one not
 * found. The getters read fixed slots, and getRoot casts the root by variant.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShimmerListBinding implements ViewBinding {
    public final ViewGroup root;
    public final View badge;
    public final View indicator;
    public final View progress;
    public final View divider;
    public final View extra;
    public final View list;
    /**
     * 0 or any unknown value means a ConstraintLayout root and 1 a ShimmerFrameLayout root.
     * Variants 2, 3 and 4 are fixed by the typed constructors, which all take a ConstraintLayout.
     */
    public final int variant;

    /**
     * General constructor: slots are filled in parameter order and the caller supplies variant, so
     * root's real type must match the cast getRoot makes for that variant.
     */
    public ShimmerListBinding(ViewGroup root, View badge, View indicator, View progress,
                              View divider, View extra, View list, int variant) {
        this.variant = variant;
        this.root = root;
        this.badge = badge;
        this.indicator = indicator;
        this.progress = progress;
        this.divider = divider;
        this.extra = extra;
        this.list = list;
    }

    /**
     * Variant 3: the parameter order is root, extra, badge, indicator, progress, divider, list,
     * which differs from the field order.
     */
    public ShimmerListBinding(ConstraintLayout root, MaterialTextView extra, View badge,
                              MaterialTextView indicator, ImageView progress,
                              MaterialTextView divider, ImageView list) {
        this.variant = 3;
        this.root = root;
        this.extra = extra;
        this.badge = badge;
        this.indicator = indicator;
        this.progress = progress;
        this.divider = divider;
        this.list = list;
    }

    /**
     * Variant 4: arguments do not land in slots of the same name; for example, icon goes to badge,
     * title to progress and badge to indicator.
     */
    public ShimmerListBinding(ConstraintLayout root, AppCompatImageView icon,
                              MaterialTextView card, ImageView title, AppCompatImageView badge,
                              MaterialTextView noDataText, RecyclerView list) {
        this.variant = 4;
        this.root = root;
        this.badge = icon;
        this.extra = card;
        this.progress = title;
        this.indicator = badge;
        this.divider = noDataText;
        this.list = list;
    }

    /**
     * Variant 2: confirmAction goes to progress, title to indicator, subtitle to divider and radio
     * to extra.
     */
    public ShimmerListBinding(ConstraintLayout root, MaterialButton checkbox,
                              AppCompatRadioButton confirmAction, MaterialButton title,
                              AppCompatRadioButton subtitle, AppCompatRadioButton radio,
                              AppCompatRadioButton recyclerView) {
        this.variant = 2;
        this.root = root;
        this.badge = checkbox;
        this.progress = confirmAction;
        this.indicator = title;
        this.divider = subtitle;
        this.extra = radio;
        this.list = recyclerView;
    }

    /** The country-name text of a country row (variant 4 keeps it in extra). */
    public View getTxtCountryName() {
        // From inflate(inflater, viewGroup) this is the view found at sl_country_name; other
        // variants return whatever their constructor put in extra.
        return extra;
    }

    /** The flag image of a country row (variants 4 and 1 keep it in progress). */
    public View getImgFlag() {
        // From inflate(inflater, viewGroup) this is the view at sl_flag, and from
        // inflate(inflater) it is the view at shimmer_row3.
        return progress;
    }

    /** Same view as getImgFlag(), under the name the server rows use. */
    public View getFlag() {
        return progress;
    }

    @Override
    public View getRoot() {
        switch (variant) {
            // Unknown variants fall through to the ConstraintLayout cast of case 0.
            default:
            case 0: {
                return (ConstraintLayout) root;
            }
            case 1: {
                return (ShimmerFrameLayout) root;
            }
            case 2: {
                return (ConstraintLayout) root;
            }
            case 3: {
                return (ConstraintLayout) root;
            }
            case 4: {
                return (ConstraintLayout) root;
            }
        }
    }

    public static ShimmerListBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the caller must add the returned root to a hierarchy before
        // it can be shown.
        View rootView = inflater.inflate(R.layout.shimmer_native, null, false);
        // id holds the view looked up last, for the error message.
        int id = R.id.shimmer_row1;
        View badge = ViewBindings.findChildViewById(rootView, R.id.shimmer_row1);
        if (badge != null) {
            id = R.id.shimmer_row2;
            View indicator = ViewBindings.findChildViewById(rootView, R.id.shimmer_row2);
            if (indicator != null) {
                id = R.id.shimmer_row3;
                View progress = ViewBindings.findChildViewById(rootView, R.id.shimmer_row3);
                if (progress != null) {
                    id = R.id.shimmer_box;
                    // shimmer_box and shimmer_rows are required to exist but are not stored, and
                    // this local named root is not the binding's root.
                    ConstraintLayout root = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.shimmer_box);
                    if (root != null) {
                        id = R.id.shimmer_rows;
                        LinearLayout extra = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.shimmer_rows);
                        if (extra != null) {
                            id = R.id.shimmer_line1;
                            View divider = ViewBindings.findChildViewById(rootView, R.id.shimmer_line1);
                            if (divider != null) {
                                id = R.id.shimmer_line2;
                                View card = ViewBindings.findChildViewById(rootView, R.id.shimmer_line2);
                                if (card != null) {
                                    id = R.id.shimmer_line3;
                                    View list = ViewBindings.findChildViewById(rootView, R.id.shimmer_line3);
                                    if (list != null) {
                                        // The inflated root itself becomes the binding's root and
                                        // must be a ShimmerFrameLayout, and variant 1 tells
                                        // getRoot to cast it back to that type. The slots are
                                        // filled as follows: shimmer_row1 to badge, row2 to
                                        // indicator, row3 to progress, line1 to divider, line2 to
                                        // extra and line3 to list.
                                        return new ShimmerListBinding((ShimmerFrameLayout) rootView, badge, indicator, progress, divider, card, list, 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: a layout without shimmer_line2 stops at that lookup, so id names
        // R.id.shimmer_line2.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ShimmerListBinding inflate(LayoutInflater inflater, ViewGroup viewGroup) {
        // Inflated with viewGroup for layout parameters but not attached to it.
        View rootView = inflater.inflate(R.layout.item_country, viewGroup, false);
        int id = R.id.sl_arrow;
        AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.sl_arrow);
        if (icon != null) {
            id = R.id.sl_country_name;
            MaterialTextView card = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.sl_country_name);
            if (card != null) {
                id = R.id.sl_flag;
                ImageView radio = (ImageView) ViewBindings.findChildViewById(rootView, R.id.sl_flag);
                if (radio != null) {
                    id = R.id.sl_country_selected;
                    AppCompatImageView search = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.sl_country_selected);
                    if (search != null) {
                        id = R.id.sl_count;
                        MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.sl_count);
                        if (title != null) {
                            id = R.id.sl_list;
                            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.sl_list);
                            if (list != null) {
                                // Argument types select the variant 4 constructor, so sl_arrow
                                // goes to badge, sl_country_name to extra, sl_flag to progress,
                                // sl_country_selected to indicator, sl_count to divider and
                                // sl_list to list.
                                return new ShimmerListBinding((ConstraintLayout) rootView, icon, card, radio, search, title, list);
                            }
                        }
                    }
                }
            }
        }
        // The id reported is the first one not found in the order sl_arrow, sl_country_name,
        // sl_flag, sl_country_selected, sl_count, sl_list.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
