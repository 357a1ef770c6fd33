/*
 * Pairs a ConstraintLayout root with a FragmentContainerView inside it; getRoot returns the root
 * unchanged, and the container is exposed separately for hosting fragments.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;

public final class FragmentHostBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final FragmentContainerView view;

    public FragmentHostBinding(ConstraintLayout root, FragmentContainerView view) {
        this.root = root;
        this.view = view;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
