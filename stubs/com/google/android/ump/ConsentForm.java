/* Stand-in for the User Messaging Platform (com.google.android.ump, not served). The consent form; the stand-in shows it through UserMessagingPlatform.loadAndShowConsentFormIfRequired. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** error is null when the form was answered or not needed. */
        void onConsentFormDismissed(FormError error);
    }
}
