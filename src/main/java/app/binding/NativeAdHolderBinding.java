/*
 * Wraps a NativeAdView as the binding root. The constructor accepts icon and text views but keeps
 * only the ad view, so those arguments cannot be reached through this object.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.viewbinding.ViewBinding;

public final class NativeAdHolderBinding implements ViewBinding {
    public final NativeAdView adView;

    public NativeAdHolderBinding(NativeAdView adView, ImageView icon,
                                 TextView headline, TextView body,
                                 TextView callToAction)
    {
        this.adView = adView;
    }

    @Override
    public View getRoot() {
        return adView;
    }
}
