/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): see standin.ads.Placeholders for the settings. The media of a native ad: the placeholder has an image and no video. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    Drawable getMainImage();
}
