/*
 * Dialog dismiss listener that runs a stored Action each time the dialog is dismissed, ignoring
 * both the Action's return value and the DialogInterface passed in.
 */
package app.dialogs;

import callbacks.Action;

import android.content.DialogInterface;

public final class InvokeOnDismissListener implements DialogInterface.OnDismissListener {

    public final int kind;

    public final Action action;

    public InvokeOnDismissListener(int kind,  Action action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Kind 0 and the default make the same call.
        switch (kind) {
            case 0: {
                action.invoke();
                return;
            }
            default: {
                action.invoke();
                return;
            }
        }
    }
}
