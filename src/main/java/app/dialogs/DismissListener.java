/*
 * Dialog dismiss listener that splits by kind: 0 calls handleDismissA, and any other value calls
 * handleDismissB, each receiving the dismissed DialogInterface.
 */
package app.dialogs;

import bind.BindContext;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final int kind;

    public DismissListener(BindContext context, int kind) {
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Dispatch uses only kind, fixed at construction, so a given instance always takes the
        // same handler.
        switch (kind) {
            case 0:
                handleDismissA(dialogInterface);
                break;
            default:
                handleDismissB(dialogInterface);
                break;
        }
    }

    private void handleDismissA(DialogInterface dialog) {
    }

    private void handleDismissB(DialogInterface dialog) {
    }
}
