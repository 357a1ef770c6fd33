/*
 * Holds the views of the protocol-choice dialog layout, each looked up by id once, when the
 * binding is built from an inflated layout.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;

/** Binding of the feedback screen's "which protocol do you want" dialog (dialog_protocol_feedback). */
public final class DialogProtocolFeedbackBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final MaterialButton btnWireguard;
    public final MaterialButton btnSSTP;
    public final MaterialButton btnVmess;
    public final MaterialButton btnVless;
    public final MaterialButton btnSubmit;
    public final MaterialButton btnCancel;

    /**
     * Private, so inflate is the only way to build one.
     */
    private DialogProtocolFeedbackBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.btnWireguard = rootView.findViewById(R.id.fb_btn_wireguard);
        this.btnSSTP = rootView.findViewById(R.id.fb_btn_sstp);
        this.btnVmess = rootView.findViewById(R.id.fb_btn_vmess);
        this.btnVless = rootView.findViewById(R.id.fb_btn_vless);
        this.btnSubmit = rootView.findViewById(R.id.fb_protocol_submit);
        this.btnCancel = rootView.findViewById(R.id.fb_protocol_cancel);
    }

    public static DialogProtocolFeedbackBinding inflate(LayoutInflater inflater) {
        // With a null parent, nothing is attached and the root's layout_ attributes are not
        // applied against any container.
        View root = inflater.inflate(R.layout.dialog_protocol_feedback, null, false);
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new DialogProtocolFeedbackBinding((LinearLayout) root);
    }

    @Override
    public LinearLayout getRoot() {
        // Returns the same LinearLayout the buttons were found in.
        return rootView;
    }
}
