package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import ui.BindingHolder;

/**
 * getRoot casts shimmer by variant: 0 to ShimmerFrameLayout, 1 to a text view, anything else to
 * LinearLayout; a mismatched view throws ClassCastException.
 */
public final class ShimmerBinding implements BindingHolder {
    public final int variant;
    public final View shimmer;
    public final View noChat;

    public ShimmerBinding(View shimmer, View noChat, int variant) {
        this.variant = variant;
        this.shimmer = shimmer;
        this.noChat = noChat;
    }

    @Override
    public View getRoot() {
        switch (variant) {
            case 0: {
                return (ShimmerFrameLayout) shimmer;
            }
            case 1: {
                return (MaterialTextView) shimmer;
            }
            default: {
                return (LinearLayout) shimmer;
            }
        }
    }
}
