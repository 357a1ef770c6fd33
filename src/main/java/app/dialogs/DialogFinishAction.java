/*
 * Dialog-closing Action whose behaviour is picked by kind. Kind 0 dismisses the dialog and then
 * finishes the activity together with the activities below it that share its affinity. Every other
 * kind dismisses only while it is still reasonable to touch the dialog. The two-argument
 * constructor always gives kind 0; the four-argument one takes kind from the caller.
 */
package app.dialogs;

import bind.BindContext;
import androidx.fragment.app.FragmentActivity;
import callbacks.Action;
import results.Done;

import android.app.Dialog;

public final class DialogFinishAction implements Action {

    public final Dialog dialog;

    public final FragmentActivity activity;

    public final int kind;

    public DialogFinishAction( Dialog dialog,  FragmentActivity activity) {
        kind = 0;
        this.dialog = dialog;
        this.activity = activity;
    }

    public DialogFinishAction( Dialog dialog, FragmentActivity activity, BindContext bindContext, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Dismiss comes before finishAffinity, so the dialog is closed while its host
                // activity is still running.
                dialog.dismiss();
                activity.finishAffinity();
                return Done.instance;
            }
            case 1: {
                Dialog dialog = this.dialog;
                // Dismisses only when the dialog is showing and the activity is neither finishing
                // nor destroyed; otherwise invoke does nothing and still returns Done.instance.
                // Kinds 1, 2 and the default share this path.
                if (dialog.isShowing()) {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        dialog.dismiss();
                    }
                }
                return Done.instance;
            }
            case 2: {
                Dialog dialog = this.dialog;
                if (dialog.isShowing()) {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        dialog.dismiss();
                    }
                }
                return Done.instance;
            }
            default: {
                Dialog dialog = this.dialog;
                if (dialog.isShowing()) {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        dialog.dismiss();
                    }
                }
                return Done.instance;
            }
        }
    }
}
