/*
 * Binds the activity layout's root and its fragment container. inflate takes no parent and always
 * inflates the layout detached.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;

public final class VpnActivityBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final FragmentContainerView navHostView;

    public VpnActivityBinding(ConstraintLayout root, FragmentContainerView navHostView) {
        this.root = root;
        this.navHostView = navHostView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static VpnActivityBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.vpn_activity, null, false);
        // findViewById searches the inflated tree for R.id.navController. The layout's root must
        // be a ConstraintLayout, or the cast throws.
        return new VpnActivityBinding((ConstraintLayout) root, root.findViewById(R.id.navController));
    }
}
