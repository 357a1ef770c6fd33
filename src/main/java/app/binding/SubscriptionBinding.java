/*
 * Holds a row's root, two image or button slots and three text slots, filled by three constructors
 * that differ in view types and set variants 0, 1 and 2. inflate builds variant 0 from a session
 * row layout and can attach it to a parent. getRoot returns the root for every variant.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class SubscriptionBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final View avatar;
    public final MaterialTextView title;
    public final MaterialTextView description;
    public final TextView label;
    public final View icon;
    public final int variant;

    /**
     * Variant 2: avatar and icon are buttons, and label is an editable text field stored as the
     * TextView it extends.
     */
    public SubscriptionBinding(ConstraintLayout root, MaterialButton avatar, MaterialButton icon,
                               MaterialTextView title, AppCompatEditText label,
                               MaterialTextView description) {
        this.variant = 2;
        this.root = root;
        this.avatar = avatar;
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.label = label;
    }

    /**
     * Variant 0: description comes before label here, which matches how inflate passes
     * txtDeviceName and then txtSessionId.
     */
    public SubscriptionBinding(ConstraintLayout root, View avatar, AppCompatImageView icon,
                               MaterialTextView title, MaterialTextView description,
                               MaterialTextView label) {
        this.variant = 0;
        this.root = root;
        this.avatar = avatar;
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.label = label;
    }

    /**
     * Variant 1: label is the fourth parameter, before title and description, and the ImageView
     * passed there is dropped.
     */
    public SubscriptionBinding(ConstraintLayout root, FrameLayout avatar, LinearLayout icon,
                               ImageView label, MaterialTextView title, MaterialTextView description) {
        this.variant = 1;
        this.root = root;
        this.avatar = avatar;
        this.icon = icon;
        this.label = null; // variant 1 holds an ImageView in this slot, not a text label
        this.title = title;
        this.description = description;
    }

    /** A login-session row (variant 0). */
    public static SubscriptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated with attachToRoot false and added by hand when attachToParent is true,
        // so the root still gets layout parameters from parent. parent must be non-null when
        // attachToParent is true, or addView throws NullPointerException.
        View root = inflater.inflate(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.layout.item_session, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // findViewById returns null for an absent id, so these fields can be null instead of
        // causing a throw. The mapping is sessionAvatar to avatar, btnRemoveSession to icon,
        // txtThisDevice to title, txtDeviceName to description and txtSessionId to label.
        return new SubscriptionBinding((ConstraintLayout) root, root.findViewById(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.id.sessionAvatar),
                (AppCompatImageView) root.findViewById(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.id.btnRemoveSession),
                (MaterialTextView) root.findViewById(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.id.txtThisDevice),
                (MaterialTextView) root.findViewById(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.id.txtDeviceName),
                (MaterialTextView) root.findViewById(com.valtavo.proxy.unblock.privatevpn.fastvpn.R.id.txtSessionId));
    }

    @Override
    public View getRoot() {
        switch (variant) {
            default:
            case 0: {
                return root;
            }
            case 1: {
                return root;
            }
            case 2: {
                return root;
            }
        }
    }
}
