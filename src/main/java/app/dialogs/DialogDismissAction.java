/*
 * Turns dismissing a Dialog into an Action, so closing the dialog can be passed around as a
 * callback whose invoke returns Done.instance.
 */
package app.dialogs;

import callbacks.Action;
import results.Done;

import android.app.Dialog;

public final class DialogDismissAction implements Action {

    public final Dialog dialog;

    public final int kind;

    public DialogDismissAction( Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 through 3 and the default branch are identical, so any int works for kind, and
        // dismiss is called without checking whether the dialog is showing or its activity is
        // alive.
        switch (kind) {
            case 0: {
                dialog.dismiss();
                return Done.instance;
            }
            case 1: {
                dialog.dismiss();
                return Done.instance;
            }
            case 2: {
                dialog.dismiss();
                return Done.instance;
            }
            case 3: {
                dialog.dismiss();
                return Done.instance;
            }
            default: {
                dialog.dismiss();
                return Done.instance;
            }
        }
    }
}
