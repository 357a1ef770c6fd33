/*
 * Stores the account screen's views as public final fields, so callers reach them without further
 * lookups. Every field is set once in the constructor. Two fields are found by id inside root, and
 * two are second names for views already held, so there are more fields than distinct views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;

/**
 * The account screen (layout account_fragment), built by app.account.ui.AccountBindingInflater.
 * The loading spinner and the user-name text are checked by the inflater but not passed in, so
 * they are looked up here. loadingAnim is the spinner under the name the account helpers use;
 * copyableText is the e-mail text that the copy action reads.
 */
public final class AccountFragmentBinding implements ViewBinding {
    /**
     * The layout's top view, which getRoot also returns.
     */
    public final ConstraintLayout root;
    public final ImageButton backButton;
    public final MaterialButton btnDeleteAccount;
    public final MaterialButton btnRestorePurchase;
    public final MaterialButton btnSignOut;
    public final RecyclerView devicesRecycler;
    public final AppCompatImageView imgDevicesArrow;
    public final ImageView imgSubClose;
    public final ConstraintLayout layoutDevices;
    public final ConstraintLayout layoutPackage;
    public final View accountDivider;
    public final TextView txtAccountTitle;
    public final MaterialTextView txtDevicesCount;
    public final MaterialTextView txtPackageUpgrade;
    public final MaterialTextView txtUserId;
    public final MaterialTextView txtUserName;
    /**
     * Not a separate view: the constructor sets it to the same object as txtUserId.
     */
    public final MaterialTextView copyableText;
    /**
     * Found under root by R.id.loading. findViewById returns null when root has no view with that
     * id, and the field is then null too.
     */
    public final ProgressBar loading;
    public final ProgressBar loadingAnim;

    public AccountFragmentBinding(ConstraintLayout root, ImageButton backButton, MaterialButton btnDeleteAccount,
                                  MaterialButton btnRestorePurchase, MaterialButton btnSignOut,
                                  RecyclerView devicesRecycler, AppCompatImageView imgDevicesArrow,
                                  ImageView imgSubClose, ConstraintLayout layoutDevices,
                                  ConstraintLayout layoutPackage, View accountDivider, TextView txtAccountTitle,
                                  MaterialTextView txtDevicesCount, MaterialTextView txtPackageUpgrade,
                                  MaterialTextView txtUserId) {
        this.root = root;
        this.backButton = backButton;
        this.btnDeleteAccount = btnDeleteAccount;
        this.btnRestorePurchase = btnRestorePurchase;
        this.btnSignOut = btnSignOut;
        this.devicesRecycler = devicesRecycler;
        this.imgDevicesArrow = imgDevicesArrow;
        this.imgSubClose = imgSubClose;
        this.layoutDevices = layoutDevices;
        this.layoutPackage = layoutPackage;
        this.accountDivider = accountDivider;
        this.txtAccountTitle = txtAccountTitle;
        this.txtDevicesCount = txtDevicesCount;
        this.txtPackageUpgrade = txtPackageUpgrade;
        this.txtUserId = txtUserId;
        // The copy action therefore reads whatever text txtUserId shows.
        this.copyableText = txtUserId;
        // findViewById searches root and all its descendants. The generic result is cast to
        // MaterialTextView at this assignment, so a view of another class throws
        // ClassCastException.
        this.txtUserName = root.findViewById(R.id.txtUserName);
        this.loading = root.findViewById(R.id.loading);
        // Must follow the assignment of loading, because Java rejects a read of a blank final
        // field before it is definitely assigned.
        this.loadingAnim = this.loading;
    }

    /**
     * The return type narrows ViewBinding's View to the ConstraintLayout the screen uses.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
