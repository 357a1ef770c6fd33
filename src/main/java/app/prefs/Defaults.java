/*
 * Holds two shared configuration objects, built with the codes 0 and 17.
 */
package app.prefs;

import androidx.preference.d_2;

public final class Defaults{

    public static final AdLoadListener zeroConfig = new AdLoadListener(0);

    public static final d_2 seventeenConfig = new d_2(17);
}
