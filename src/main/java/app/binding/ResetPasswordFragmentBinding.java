/*
 * Inflates the new-password layout and finds, once, its back button, the two password fields with
 * their input layouts, the reset button and the progress bar by ID. Instances come only from
 * inflate, since the constructor is private.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;

/** The new-password screen (layout fragment_reset_password). */
public final class ResetPasswordFragmentBinding implements ViewBinding {
    public final View root;
    public final ImageButton backButton;
    public final TextInputLayout layoutPassword;
    public final TextInputEditText edtPassword;
    public final TextInputLayout layoutConfirmPassword;
    public final TextInputEditText edtPassword1;
    public final MaterialButton btnResetPassword;
    public final ProgressBar loading;

    /**
     * Each findViewById returns null for an ID the layout lacks, with no check afterwards, so such
     * a field stays null for the life of the binding.
     */
    private ResetPasswordFragmentBinding(View root) {
        this.root = root;
        this.backButton = root.findViewById(R.id.backButton);
        this.layoutPassword = root.findViewById(R.id.layoutPassword);
        this.edtPassword = root.findViewById(R.id.edtPassword);
        this.layoutConfirmPassword = root.findViewById(R.id.layoutConfirmPassword);
        this.edtPassword1 = root.findViewById(R.id.edtPassword1);
        this.btnResetPassword = root.findViewById(R.id.btnResetPassword);
        this.loading = root.findViewById(R.id.loading);
    }

    public static ResetPasswordFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater.inflate returns parent, so root and the lookup
        // scope become parent.
        return new ResetPasswordFragmentBinding(inflater.inflate(R.layout.fragment_reset_password, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
