package app.dialogs;

import kotlinx.coroutines.Job;

import android.content.DialogInterface;
import android.os.CountDownTimer;

/**
 * The kind chosen decides how target is cast: 0 expects a CountDownTimer, 1 a coroutine Job (the
 * dialog's loader job, cancelled). The R8-merged ad-SDK presenter branch (other kinds) is in
 * DismissCallbackLib.java, left out.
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
                ((Job) target).cancel(null);
                return;
            }
        }
    }
}
