/*
 * Callback with no arguments, called when updating consent information succeeds.
 */
package consent;

public interface ConsentInfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
}
