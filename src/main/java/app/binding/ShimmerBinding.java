/*
 * Holds a placeholder root and one optional child, and variant decides how getRoot casts the root.
 * inflate builds variant 0 from the banner placeholder layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class ShimmerBinding implements ViewBinding {
    public final int variant;
    public final View shimmer;
    public final View noChat;
    public final MaterialTextView content;

    public ShimmerBinding(View shimmer, View noChat, int variant) {
        this.variant = variant;
        this.shimmer = shimmer;
        this.noChat = noChat;
        // content refers to the same view as noChat when that view is a MaterialTextView, and is
        // null otherwise; a plain View or a null child gives null.
        this.content = noChat instanceof MaterialTextView ? (MaterialTextView) noChat : null;
    }

    /** The banner placeholder: a shimmer frame (variant 0). */
    public static ShimmerBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.layout.shimmer_banner, null, false);
        return new ShimmerBinding(root, root.findViewById(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.id.shimmerContent), 0);
    }

    @Override
    public View getRoot() {
        // The cast must match the root's real type: variant 0 needs a ShimmerFrameLayout, variant
        // 1 a MaterialTextView and any other value a LinearLayout, otherwise ClassCastException is
        // thrown.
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
