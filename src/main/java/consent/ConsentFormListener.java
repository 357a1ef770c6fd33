/*
 * Adapts the UMP dismissal callback to the app's own FormError type. The default method copies the
 * code and message into a new FormError, so implementers only write onConsentResult.
 */
package consent;

/**
 * Told when the consent form is dismissed; the error is null when the form closed normally. It is
 * the UMP dismissed listener too, so a listener can be handed to the UMP form directly.
 */
public interface ConsentFormListener extends com.google.android.ump.ConsentForm.OnConsentFormDismissedListener {
    void onConsentResult(FormError formError);

    @Override
    default void onConsentFormDismissed(com.google.android.ump.FormError formError) {
        onConsentResult(formError == null ? null : new FormError(formError.getErrorCode(), formError.getMessage()));
    }
}
