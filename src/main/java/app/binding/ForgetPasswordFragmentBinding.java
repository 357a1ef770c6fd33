/*
 * Inflates the forgot-password layout and keeps its back button, e-mail field and its layout, the
 * send button and the progress bar, each found once by ID in the inflated root when the object is
 * built.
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

/**
 * The forgot-password screen (layout fragment_forget_password). inputLayout holds the e-mail
 * field; app.ui.textwatch.TextChangeListener kind 2 clears its error (databinding.InputFieldBinding).
 */
public final class ForgetPasswordFragmentBinding implements ViewBinding {
    public final View root;
    public final ImageButton backButton;
    public final TextInputLayout inputLayout;
    public final TextInputEditText edtEmail;
    public final MaterialButton btnSendOTP;
    public final ProgressBar loading;

    /**
     * Each lookup uses findViewById, which returns null when the layout has no view with that ID;
     * the fields are final, so they never change after this constructor.
     */
    private ForgetPasswordFragmentBinding(View root) {
        this.root = root;
        this.backButton = root.findViewById(R.id.backButton);
        this.inputLayout = root.findViewById(R.id.inputLayout);
        this.edtEmail = root.findViewById(R.id.edtEmail);
        this.btnSendOTP = root.findViewById(R.id.btnSendOTP);
        this.loading = root.findViewById(R.id.loading);
    }

    public static ForgetPasswordFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent and attachToParent go straight to LayoutInflater; when attachToParent is true it
        // returns parent, which then becomes root and the scope of every lookup.
        return new ForgetPasswordFragmentBinding(inflater.inflate(R.layout.fragment_forget_password, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
