/*
 * Action tied to a dialog's root layout, with two behaviours chosen by constructor. Kind 0 defers
 * its work to a DialogPostRunnable posted on the root view. Kind 1 gates a callback on network
 * availability: with a connection it closes the dialog, if still appropriate, and runs the
 * callback; without one it shakes the root layout and leaves the dialog open.
 */
package app.dialogs;

import app.binding.ContainerBinding;

import androidx.fragment.app.FragmentActivity;
import callbacks.Action;
import results.Done;

import android.app.Activity;
import android.app.Dialog;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils;

public final class DialogShowAction implements Action {

    public final Dialog dialog;

    public final ContainerBinding layout;

    public final FragmentActivity activity;

    public final Action callback;

    public final int kind;

    public DialogShowAction(ContainerBinding layout, Dialog dialog, FragmentActivity activity, Action callback) {
        kind = 0;
        this.dialog = dialog;
        this.layout = layout;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Takes the same four values as the other constructor in a different order; that parameter
     * order alone selects kind 1.
     */
    public DialogShowAction(FragmentActivity activity, Dialog dialog, Action callback, ContainerBinding layout) {
        kind = 1;
        this.layout = layout;
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // View.post queues the DialogPostRunnable on the UI thread, so it runs after invoke
            // has returned, not inside it.
            case 0: {
                ((ConstraintLayout) layout.root).post(new DialogPostRunnable(dialog, activity, callback, 0));
                return Done.instance;
            }
            default: {
                Activity activity = this.activity;
                if (ViewUtils.isNetworkAvailable(activity)) {
                    Dialog dialog = this.dialog;
                    if (dialog.isShowing()) {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            dialog.dismiss();
                        }
                    }
                    // The callback runs whenever the network is available, even if the dismiss
                    // above was skipped because the dialog was hidden or the activity was going
                    // away.
                    callback.invoke();
                } else {
                    ((ConstraintLayout) layout.root).startAnimation(AnimationUtils.loadAnimation(activity, com.valtavo.proxy.unblock.privatevpn.fastvpn.R.anim.dialog_shake));
                }
                return Done.instance;
            }
        }
    }
}
