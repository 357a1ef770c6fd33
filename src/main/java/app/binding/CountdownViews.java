/*
 * Stores the gift box dialog's views as public final fields, each set once in the constructor. Two
 * of the three timer fields are aliases of views passed in, so text set through giftBoxTimerHr
 * shows in tvHours. The seconds view is looked up under root with findViewById, which gives null
 * when the id is absent.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;

/**
 * Binding of the home screen's gift box dialog (dialog_gift_box), built by
 * app.connect.GiftBoxDialogCoroutine. The countdown (app.dialogs.GiftBoxCountdownTimer) writes
 * hours, minutes and seconds into the three fields of the timer row: giftBoxTimerHr (= tvHours),
 * giftBoxTimerMin (= tvTimer) and giftBoxTimerSec (txtValue, looked up in the root).
 */
public final class CountdownViews implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView btnClose;
    public final MaterialTextView tvTimer;
    public final MaterialTextView tvHours;
    public final MaterialTextView tvContent;
    public final View viewDivider;
    public final MaterialButton openGift;

    /**
     * These are aliases, not separate views: each refers to the same object as another field or to
     * a view found inside root.
     */
    public final MaterialTextView giftBoxTimerHr;
    public final MaterialTextView giftBoxTimerMin;
    public final MaterialTextView giftBoxTimerSec;

    public CountdownViews(ConstraintLayout root, AppCompatImageView btnClose, MaterialTextView tvTimer,
                          MaterialTextView tvHours, MaterialTextView tvContent, View viewDivider,
                          MaterialButton openGift) {
        this.root = root;
        this.btnClose = btnClose;
        this.tvTimer = tvTimer;
        this.tvHours = tvHours;
        this.tvContent = tvContent;
        this.viewDivider = viewDivider;
        this.openGift = openGift;
        this.giftBoxTimerHr = tvHours;
        this.giftBoxTimerMin = tvTimer;
        // findViewById searches root and its descendants. The generic result is cast to
        // MaterialTextView at this assignment, so a view of a different class throws
        // ClassCastException.
        this.giftBoxTimerSec = root.findViewById(R.id.txtValue);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
