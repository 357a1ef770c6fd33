package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import signup.support.SignUpBindingInflater;

/**
 * The sign-up screen (layout signup_fragment), built by signup.support.SignUpBindingInflater.
 * SignUpFragment reads the views under the obfuscated build's short names: b back, c sign up,
 * d/e/f e-mail, password and confirmation, g/h the two password layouts that show the errors,
 * i the loading overlay, k the "have an account? log in" line and l the terms line.
 */
public final class SignupFragmentBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageButton btnBack;
    public final MaterialButton btnSignUp;
    public final TextInputEditText email;
    public final TextInputEditText password;
    public final TextInputEditText password1;
    public final TextInputLayout textInputLayout;
    public final TextInputLayout textInputLayout1;
    public final ConstraintLayout singupLayout;
    public final View view2;
    public final MaterialTextView txtPrivacy;
    public final MaterialTextView txtSignIn;

    public final ImageButton b;
    public final MaterialButton c;
    public final TextInputEditText d;
    public final TextInputEditText e;
    public final TextInputEditText f;
    public final TextInputLayout g;
    public final TextInputLayout h;
    public final ConstraintLayout i;
    public final MaterialTextView k;
    public final MaterialTextView l;

    public SignupFragmentBinding(ConstraintLayout root, ImageButton btnBack, MaterialButton btnSignUp,
                                 TextInputEditText email, TextInputEditText password, TextInputEditText password1,
                                 TextInputLayout textInputLayout, TextInputLayout textInputLayout1,
                                 ConstraintLayout singupLayout, View view2, MaterialTextView txtPrivacy,
                                 MaterialTextView txtSignIn) {
        this.root = root;
        this.btnBack = b = btnBack;
        this.btnSignUp = c = btnSignUp;
        this.email = d = email;
        this.password = e = password;
        this.password1 = f = password1;
        this.textInputLayout = g = textInputLayout;
        this.textInputLayout1 = h = textInputLayout1;
        this.singupLayout = i = singupLayout;
        this.view2 = view2;
        this.txtPrivacy = l = txtPrivacy;
        this.txtSignIn = k = txtSignIn;
    }

    public static SignupFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return SignUpBindingInflater.INFLATER.invoke(inflater, parent, attachToParent);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
