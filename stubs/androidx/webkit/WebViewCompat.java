/*
 * Stand-in for androidx.webkit.WebViewCompat (androidx.webkit:webkit), which is not served.
 * Only getCurrentWebViewPackage(Context), the one member the app calls: the package info of the
 * WebView implementation in use, from the platform (API 26 and up), or null when there is none
 * or the platform can't tell (below API 26).
 */
package androidx.webkit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

public final class WebViewCompat {
    private WebViewCompat() {
    }

    public static PackageInfo getCurrentWebViewPackage(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return WebView.getCurrentWebViewPackage();
        }
        // Null on every API level below 26 in this stub, unlike androidx, which on API 21 to 25
        // still finds the WebView package through the platform's WebView factory.
        return null;
    }
}
