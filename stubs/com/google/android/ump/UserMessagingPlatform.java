/*
 * Stand-in for the User Messaging Platform (com.google.android.ump, not served).
 * Consent answers as the system property ump.consent.required says:
 *   unset / false   consent is not required: the info update sets NOT_REQUIRED and ads may be
 *                   requested (the default);
 *   true            consent is required: the update sets REQUIRED (unless consent was already
 *                   given), ads may not be requested until the consent form is answered; the form
 *                   is a plain dialog whose two buttons both record the user's choice (OBTAINED);
 *   error           the info update fails with an internet error.
 * The status is kept in the app's SharedPreferences file "ump_standin", so it outlives a restart,
 * as the SDK's does.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new StandInConsentInformation(context.getApplicationContext());
    }

    /**
     * Shows the consent form when consent is required and not yet given; the listener hears the
     * form's dismissal, or at once (null error) when no form is needed.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        StandInConsentInformation info = new StandInConsentInformation(activity.getApplicationContext());
        MAIN.post(() -> {
            if (info.status() != ConsentInformation.ConsentStatus.REQUIRED) {
                listener.onConsentFormDismissed(null);
                return;
            }
            if (activity.isFinishing() || activity.isDestroyed()) {
                listener.onConsentFormDismissed(new FormError(FormError.ErrorCode.INVALID_OPERATION,
                        "The activity can not show the consent form."));
                return;
            }
            // A local dialog is shown in place of the form the SDK loads. It can't be cancelled,
            // so the dismiss listener always runs after a button press.
            new AlertDialog.Builder(activity)
                    .setTitle("Consent")
                    .setMessage("This app asks for your consent to show ads.")
                    .setCancelable(false)
                    .setPositiveButton("Consent", (d, w) -> info.setStatus(ConsentInformation.ConsentStatus.OBTAINED))
                    .setNegativeButton("Do not consent", (d, w) -> info.setStatus(ConsentInformation.ConsentStatus.OBTAINED))
                    .setOnDismissListener(d -> listener.onConsentFormDismissed(null))
                    .show();
        });
    }
}
