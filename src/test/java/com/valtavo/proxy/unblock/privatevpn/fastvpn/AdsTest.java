package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {
    @org.junit.Before
    public void online() {
        android.net.ConnectivityManager cm = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void explore() throws Exception {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            System.out.println("T0 " + Screens.texts(activity));
            activity.findViewById(R.id.agree_button).performClick();
            for (int i = 0; i < 16; i++) {
                if (i == 3) click(ShadowDialog.getLatestDialog(), "Close");
                if (i == 8) activity.findViewById(R.id.btnBack).performClick();
                settle(1000);
                Dialog d = ShadowDialog.getLatestDialog();
                List<String> dt = new ArrayList<>();
                if (d != null) collect(d.getWindow().getDecorView(), dt);
                System.out.println("T" + i + " " + activity.getResources().getResourceEntryName(Screens.destination(activity).getId()) + " " + Screens.texts(activity)
                        + " dialog=" + (d == null ? null : d.isShowing() + " " + dt)
                        + " ao=" + ((ApplicationClass) activity.getApplication()).getActivityTracker().getAppOpenAd()
                        + " si=" + app.ads.SplashInterstitialState.INSTANCE.getInterstitialAd() + " nat=" + app.ads.NativeAdLoader2.INSTANCE.getNativeAd());
            }
        }
    }

    private static void click(Dialog d, String text) {
        ArrayList<View> out = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        System.out.println("click " + out);
        out.get(0).performClick();
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
