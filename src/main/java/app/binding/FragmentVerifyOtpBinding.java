/*
 * Inflates the code-entry layout and, in the private constructor, finds its back button, PIN
 * field, error, timer and resend texts, verify button and progress bar by ID. The PIN field is
 * kept under two names, and getRoot returns the inflated root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.chaos.view.PinView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;

/**
 * The code screen (layout fragment_verify_otp). pinView is otpView under the name that
 * app.ui.textwatch.TextChangeListener kind 0 uses (databinding.VerifyOtpBinding).
 */
public final class FragmentVerifyOtpBinding implements ViewBinding {
    public final View root;
    public final ImageButton backButton;
    public final PinView otpView;
    public final PinView pinView;
    public final MaterialTextView txtIncorrectOtp;
    public final MaterialTextView txtTimer;
    public final MaterialTextView txtResendOtp;
    public final MaterialButton btnVerifyOTP;
    public final ProgressBar loading;

    private FragmentVerifyOtpBinding(View root) {
        this.root = root;
        this.backButton = root.findViewById(R.id.backButton);
        this.otpView = root.findViewById(R.id.otpView);
        // Reads this.otpView after the lookup above; placed before it, the qualified read would
        // still compile but copy null, leaving pinView null while otpView is set.
        this.pinView = this.otpView;
        this.txtIncorrectOtp = root.findViewById(R.id.txtIncorrectOtp);
        this.txtTimer = root.findViewById(R.id.txtTimer);
        this.txtResendOtp = root.findViewById(R.id.txtResendOtp);
        this.btnVerifyOTP = root.findViewById(R.id.btnVerifyOTP);
        this.loading = root.findViewById(R.id.loading);
    }

    public static FragmentVerifyOtpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent true would make LayoutInflater return parent, which would then be root,
        // and the lookups would search parent's subtree.
        return new FragmentVerifyOtpBinding(inflater.inflate(R.layout.fragment_verify_otp, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
