/*
 * One class serves two layouts: both factory methods inflate a layout and pass its root to the
 * private constructor with a variant number, 0 for the form and 1 for a picker row. The
 * constructor runs the same fourteen lookups for either variant and keeps whatever each returns.
 * Callers therefore read variant, or check for null, before touching a view, and getRoot hands
 * back the inflated root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;

/**
 * Two layouts of the feedback screen's connectivity form, R8-merged: variant 0 (inflate) is the
 * form (dialog_feedback_connectivity): the server field (selectLocation = serverNameText, with its
 * flag and prompt), the issue buttons, the network type buttons, submit and cancel; variant 1
 * (inflateRow) is a row of its server picker (item_feedback_server: flag, name, status). Views of
 * the other variant are null.
 */
public final class FeedbackBinding implements ViewBinding {
    public final View root;
    public final int variant;
    public final ImageView imgFlag;
    public final TextView selectLocation;
    public final TextView serverNameText;
    public final TextView tvSelectServer;
    public final View serverLayout;
    public final MaterialButton btnConnectionDrop;
    public final MaterialButton btnDifficulty;
    public final MaterialButton btnSlowConnection;
    public final RadioButton btnWifi;
    public final RadioButton btnMobile;
    public final MaterialButton btnSubmit;
    public final MaterialButton btnCancel;
    public final TextView txtStatus;
    public final TextView txtServerName;

    /**
     * findViewById searches root and its descendants and returns null for an ID that is not there,
     * which is how the other variant's fields end up null; nothing here throws on a missing view.
     */
    private FeedbackBinding(View root, int variant) {
        this.root = root;
        this.variant = variant;
        this.imgFlag = root.findViewById(R.id.fbc_flag);
        this.selectLocation = root.findViewById(R.id.fbc_select_location);
        // Copies the reference found on the line above, so the two fields are one TextView; moving
        // this line above that lookup would not compile, since selectLocation would not yet be
        // assigned.
        this.serverNameText = selectLocation;
        this.tvSelectServer = root.findViewById(R.id.fbc_select_server);
        this.serverLayout = root.findViewById(R.id.fbc_server_layout);
        this.btnConnectionDrop = root.findViewById(R.id.fbc_connection_drop);
        this.btnDifficulty = root.findViewById(R.id.fbc_difficulty);
        this.btnSlowConnection = root.findViewById(R.id.fbc_slow_connection);
        this.btnWifi = root.findViewById(R.id.fbc_wifi);
        this.btnMobile = root.findViewById(R.id.fbc_mobile);
        this.btnSubmit = root.findViewById(R.id.fbc_submit);
        this.btnCancel = root.findViewById(R.id.fbc_cancel);
        this.txtStatus = root.findViewById(R.id.fbc_row_status);
        this.txtServerName = root.findViewById(R.id.fbc_row_name);
    }

    /** The connectivity form. */
    public static FeedbackBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places the returned root itself;
        // without a parent, the root's layout_ size attributes from the XML are not applied.
        return new FeedbackBinding(inflater.inflate(R.layout.dialog_feedback_connectivity, null, false), 0);
    }

    /** A server row of the form's picker. */
    public static FeedbackBinding inflateRow(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater.inflate returns parent rather than the row, so
        // root would be parent and the lookups would search its whole subtree.
        return new FeedbackBinding(inflater.inflate(R.layout.item_feedback_server, parent, attachToParent), 1);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
