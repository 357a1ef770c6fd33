package app.dialogs;

import tasks.ResultCallback;

import android.content.DialogInterface;
import android.os.CountDownTimer;

/**
 * The kind chosen decides how target is cast: 0 expects a CountDownTimer, 1 a ResultCallback, and
 * any other value the presenter type.
 */
public final class DismissCallback implements DialogInterface.OnDismissListener {

    public final int kind;

    public final Object target;

    public DismissCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (kind) {
            case 0: {
                CountDownTimer countDownTimer = (CountDownTimer) target;
                // A null timer is allowed, and the cancel is skipped.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                return;
            }
            case 1: {
                ((ResultCallback) target).onResult(null);
                return;
            }
            default:
                com.vungle.ads.internal.presenter.h_2.b((com.vungle.ads.internal.presenter.h_2) target, dialogInterface);
        }
    }
}
