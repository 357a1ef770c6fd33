/* Stand-in for the User Messaging Platform (com.google.android.ump, not served). The stand-in's ConsentInformation: the status lives in SharedPreferences "ump_standin". */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

final class StandInConsentInformation implements ConsentInformation {
    private final SharedPreferences prefs;

    StandInConsentInformation(Context appContext) {
        prefs = appContext.getSharedPreferences("ump_standin", Context.MODE_PRIVATE);
    }

    int status() {
        return prefs.getInt("consent_status", ConsentStatus.UNKNOWN);
    }

    void setStatus(int status) {
        prefs.edit().putInt("consent_status", status).apply();
    }

    @Override
    public boolean canRequestAds() {
        int s = status();
        return s == ConsentStatus.NOT_REQUIRED || s == ConsentStatus.OBTAINED;
    }

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // The answer comes from a system property here and not from the network as in the SDK, and
        // the activity and params are ignored.
        String setting = System.getProperty("ump.consent.required", "false").trim();
        UserMessagingPlatform.MAIN.post(() -> {
            if (setting.equalsIgnoreCase("error")) {
                onFailure.onConsentInfoUpdateFailure(new FormError(FormError.ErrorCode.INTERNET_ERROR,
                        "Consent information could not be updated."));
                return;
            }
            if (Boolean.parseBoolean(setting)) {
                if (status() != ConsentStatus.OBTAINED) setStatus(ConsentStatus.REQUIRED);
            } else {
                setStatus(ConsentStatus.NOT_REQUIRED);
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }
}
