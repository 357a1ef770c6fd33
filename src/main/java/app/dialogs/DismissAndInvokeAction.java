/*
 * Action that closes a Dialog and then runs a follow-up Action, returning Done.instance; both
 * kinds behave the same.
 */
package app.dialogs;

import callbacks.Action;
import results.Done;

import android.app.Dialog;

public final class DismissAndInvokeAction implements Action {

    public final Dialog dialog;

    public final Action action;

    public final int kind;

    public DismissAndInvokeAction( Dialog dialog,  Action action,  int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Dismiss is requested before the wrapped action runs, so that action sees the
                // dialog already closing; the wrapped action's return value is dropped.
                dialog.dismiss();
                action.invoke();
                return Done.instance;
            }
            default: {
                dialog.dismiss();
                action.invoke();
                return Done.instance;
            }
        }
    }
}
