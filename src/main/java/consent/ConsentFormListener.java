package consent;

/**
 * Told when the consent form is dismissed; the error is null when the form closed normally.
 */
public interface ConsentFormListener {
    void onConsentResult(FormError formError);
}
