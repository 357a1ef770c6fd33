/*
 * Wraps a root view group with an integer variant whose only job is to decide how getRoot casts
 * the root. None of the constructors keep the child views they are given. Two constructors fix the
 * variant at 13 and 8, and the others take it from the caller.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class ContainerBinding implements ViewBinding {
    public final ViewGroup root;
    /**
     * Variants 0 to 14 mean a ConstraintLayout root, and every other value means a LinearLayout
     * root.
     */
    public final int variant;

    /**
     * first and second are accepted but not stored; root can be any ViewGroup, so its real type
     * has to agree with variant.
     */
    public ContainerBinding(ViewGroup root, View first, View second, int variant) {
        this.variant = variant;
        this.root = root;
    }

    /**
     * group, view and text are not stored. Because root is a ConstraintLayout, a variant outside 0
     * to 14 makes getRoot cast it to LinearLayout and throw ClassCastException.
     */
    public ContainerBinding(ConstraintLayout root, ViewGroup group, View view, TextView text, int variant) {
        this.variant = variant;
        this.root = root;
    }

    public ContainerBinding(ConstraintLayout root) {
        this.variant = 13;
        this.root = root;
    }

    public ContainerBinding(ConstraintLayout root, MaterialTextView view) {
        this.variant = 8;
        this.root = root;
    }

    @Override
    public View getRoot() {
        switch (variant) {
            case 0: {
                return (ConstraintLayout) root;
            }
            case 1: {
                return (ConstraintLayout) root;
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
            case 5: {
                return (ConstraintLayout) root;
            }
            case 6: {
                return (ConstraintLayout) root;
            }
            case 7: {
                return (ConstraintLayout) root;
            }
            case 8: {
                return (ConstraintLayout) root;
            }
            case 9: {
                return (ConstraintLayout) root;
            }
            case 10: {
                return (ConstraintLayout) root;
            }
            case 11: {
                return (ConstraintLayout) root;
            }
            case 12: {
                return (ConstraintLayout) root;
            }
            case 13: {
                return (ConstraintLayout) root;
            }
            case 14: {
                return (ConstraintLayout) root;
            }
            // For example, variant 15 or -1 lands here.
            default: {
                return (LinearLayout) root;
            }
        }
    }
}
