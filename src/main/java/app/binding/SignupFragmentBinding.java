/*
 * Holds the sign-up screen's views as final fields, so the fragment reaches them without looking
 * up ids. The static inflate method leaves all view creation to SignUpBindingInflater.INFLATER and
 * returns the binding it builds. The constructor stores each view once and never changes it, so a
 * binding stays tied to the single view tree it was made from, and getRoot hands back that tree's
 * outer layout.
 */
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
 * The sign-up screen (layout signup_fragment), built by signup.support.SignUpBindingInflater:
 * email, password and password1 (confirmation), textInputLayout/textInputLayout1 the two password
 * layouts that show the errors, singupLayout the loading overlay, txtSignIn the "have an account?
 * log in" line and txtPrivacy the terms line.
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
    /**
     * view2 is typed as plain View, so callers get no widget-specific methods through it.
     */
    public final View view2;
    public final MaterialTextView txtPrivacy;
    public final MaterialTextView txtSignIn;

    /**
     * Stores each argument exactly as given, with no null checks. Several parameters share a type
     * (three TextInputEditText, two TextInputLayout, two ConstraintLayout), so a caller that swaps
     * two of them still compiles but wires the views to the wrong fields.
     */
    public SignupFragmentBinding(ConstraintLayout root, ImageButton btnBack, MaterialButton btnSignUp,
                                 TextInputEditText email, TextInputEditText password, TextInputEditText password1,
                                 TextInputLayout textInputLayout, TextInputLayout textInputLayout1,
                                 ConstraintLayout singupLayout, View view2, MaterialTextView txtPrivacy,
                                 MaterialTextView txtSignIn) {
        this.root = root;
        this.btnBack = btnBack;
        this.btnSignUp = btnSignUp;
        this.email = email;
        this.password = password;
        this.password1 = password1;
        this.textInputLayout = textInputLayout;
        this.textInputLayout1 = textInputLayout1;
        this.singupLayout = singupLayout;
        this.view2 = view2;
        this.txtPrivacy = txtPrivacy;
        this.txtSignIn = txtSignIn;
    }

    /**
     * Passes all three arguments through untouched, so this class adds no logic of its own to
     * inflation.
     */
    public static SignupFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return SignUpBindingInflater.INFLATER.invoke(inflater, parent, attachToParent);
    }

    @Override
    public ConstraintLayout getRoot() {
        // The stored outer ConstraintLayout is what ViewBinding callers use as the screen's view.
        return root;
    }
}
