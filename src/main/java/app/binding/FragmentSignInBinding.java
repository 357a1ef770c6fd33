/*
 * Inflates the sign-in layout and finds its views by ID in the private constructor: the back
 * button, the e-mail and password fields, the password's input layout, the forgot-password,
 * create-account and privacy texts, the login button and the progress bar. Instances come only
 * from inflate, and getRoot returns the inflated root.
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
import com.google.android.material.textview.MaterialTextView;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;

/** The sign-in screen (layout fragment_sign_in). */
public final class FragmentSignInBinding implements ViewBinding {
    public final View root;
    public final ImageButton backButton;
    public final TextInputEditText edtEmail;
    public final TextInputLayout passwordLayout;
    public final TextInputEditText edtPassword;
    public final MaterialTextView txtForgetPass;
    public final MaterialButton btnLogin;
    public final MaterialTextView txtCreateAccount;
    public final MaterialTextView txtPrivacy;
    public final ProgressBar loading;

    /**
     * All nine lookups run once here; findViewById gives null for an ID missing from the layout,
     * and no check follows, so a missing view shows up only when its field is used.
     */
    private FragmentSignInBinding(View root) {
        this.root = root;
        this.backButton = root.findViewById(R.id.backButton);
        this.edtEmail = root.findViewById(R.id.edtEmail);
        this.passwordLayout = root.findViewById(R.id.passwordLayout);
        this.edtPassword = root.findViewById(R.id.edtPassword);
        this.txtForgetPass = root.findViewById(R.id.txtForgetPass);
        this.btnLogin = root.findViewById(R.id.btnLogin);
        this.txtCreateAccount = root.findViewById(R.id.txtCreateAccount);
        this.txtPrivacy = root.findViewById(R.id.txtPrivacy);
        this.loading = root.findViewById(R.id.loading);
    }

    public static FragmentSignInBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, LayoutInflater.inflate returns parent, and root and the
        // lookup scope become parent.
        return new FragmentSignInBinding(inflater.inflate(R.layout.fragment_sign_in, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
