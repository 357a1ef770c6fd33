/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): see standin.ads.Placeholders for the settings.
 * The value of an impression. Placeholder ads earn nothing: the stand-in reports 0 micros in USD.
 */
package com.google.android.gms.ads;

public final class AdValue {
    private final String currencyCode;
    /**
     * Unlike the SDK's AdValue, no precision type is kept or offered.
     */
    private final long valueMicros;

    public AdValue(String currencyCode, long valueMicros) {
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    /** The value a placeholder impression reports. */
    public static AdValue placeholder() {
        return new AdValue("USD", 0L);
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
