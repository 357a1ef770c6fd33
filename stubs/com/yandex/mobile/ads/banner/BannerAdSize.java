/* Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served): see standin.ads.Placeholders for the settings. Banner sizes in dp. */
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    final int width;
    final int height;

    private BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A sticky banner for the given width: 15% of it, kept within 50..90 dp. */
    public static BannerAdSize stickySize(Context context, int width) {
        // The context is ignored here, while the Yandex SDK uses it to fit the sticky banner's
        // height to the device.
        return new BannerAdSize(width, Math.max(50, Math.min(90, Math.round(width * 0.15f))));
    }
}
