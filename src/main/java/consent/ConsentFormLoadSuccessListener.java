/*
 * Callback that receives the loaded consent form as a ConsentFormShower.
 */
package consent;

public interface ConsentFormLoadSuccessListener {
    void onConsentFormLoadSuccess(ConsentFormShower form);
}
