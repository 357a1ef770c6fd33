/*
 * Forwards every dismissal to a static presenter helper, passing the stored target and the dialog
 * that was dismissed.
 */
package app.dialogs;

import android.content.DialogInterface;

/**
 * Ad-SDK internals: the presenter branch (kinds other than 0 and 1) of the R8-merged
 * DismissCallback, moved here unchanged. Left out of the build (library code, no caller).
 */
public final class DismissCallbackLib implements DialogInterface.OnDismissListener {

    public final int kind;

    public final Object target;

    public DismissCallbackLib(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The switch has only a default case, so every kind takes the same path; the target must
        // have the helper's type or the cast throws.
        switch (kind) {
            default:
                com.vungle.ads.internal.presenter.h_2.b((com.vungle.ads.internal.presenter.h_2) target, dialogInterface);
        }
    }
}
