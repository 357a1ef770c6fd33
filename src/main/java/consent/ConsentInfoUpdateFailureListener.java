/*
 * Callback that receives the FormError when updating consent information fails.
 */
package consent;

public interface ConsentInfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(FormError error);
}
