/*
 * Shows a consent form over the given Activity, taking a ConsentFormListener with it.
 */
package consent;

import android.app.Activity;

public interface ConsentFormShower {
    void show(Activity activity, ConsentFormListener listener);
}
