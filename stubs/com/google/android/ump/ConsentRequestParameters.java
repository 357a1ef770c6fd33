/* Stand-in for the User Messaging Platform (com.google.android.ump, not served). Parameters of a consent info update (the stand-in reads none). */
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
