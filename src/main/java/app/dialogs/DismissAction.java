/*
 * Action that dismisses an ActivityDialog and returns Done.instance; every branch, 0 through 5 and
 * the default, does the same thing, so kind has no effect.
 */
package app.dialogs;

import callbacks.Action;
import results.Done;

import app.dialogs.ActivityDialog;

public final class DismissAction implements Action {

    public final ActivityDialog dialog;

    public final int kind;

    public DismissAction( ActivityDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        // No isShowing or activity-state check is made here, so dismiss is called on every invoke.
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
            case 4: {
                dialog.dismiss();
                return Done.instance;
            }
            case 5: {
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
