/*
 * Shared helpers for the Robolectric tests. They launch the activity, read the current navigation
 * destination and visible texts, switch internet on or off, advance the paused main looper, work
 * the latest dialog and the rating stars, make the user premium, and draw the window to a PNG.
 * Posted work becomes visible to a test only after a settle or idle call made here. premium
 * launches and closes its own activity, so a test calls it before its own launch.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Test helpers: start the app as the launcher does, and read what a screen shows. */
public final class Screens {
    private Screens() {
    }

    /**
     * An ACTION_MAIN launcher intent gives the activity its normal start path; setup runs it up to
     * resumed and visible, and idle runs what that posted.
     */
    public static ActivityController<VPNActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<VPNActivity> controller = Robolectric.buildActivity(VPNActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /**
     * Returns the destination of the first NavHostFragment found, or null when none is attached.
     */
    public static NavDestination destination(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavHostFragment) {
                return ((NavHostFragment) f).getNavController().getCurrentDestination();
            }
        }
        return null;
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the visible text views below root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so texts under
        // hidden parents never appear.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Sets whether the active network reaches the internet (Robolectric's default does not). */
    public static void internet(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Fresh capabilities with Wi-Fi transport; internet is added only when on, so off still
        // leaves a Wi-Fi network, but one without internet.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        if (on) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Applies to whichever network is active when this is called.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Runs the main looper for the given time, letting background work (IO dispatcher, stand-ins) catch up. */
    public static void settle(long millis) {
        // Each round sleeps 20 ms of real time and moves the looper 100 ms, so 1000 ms takes ten
        // rounds; a span that is not a multiple of 100 rounds up (150 ms gives two rounds).
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The texts of the dialog on screen (a full-screen ad placeholder, say), or null. */
    public static List<String> adDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed counts as none.
        if (d == null || !d.isShowing()) return null;
        return texts(d.getWindow().getDecorView());
    }

    /** Taps the ad placeholder's close button. */
    public static void close() {
        close(3000);
    }

    public static void close(long settleMillis) {
        // Taps the first view in the latest dialog whose text contains "Close"; throws if there is
        // no dialog or no such view.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick();
        settle(settleMillis);
    }

    /** The first view below root whose text contains the given text. */
    public static View find(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when nothing matches, which fails the calling test
        // right here.
        return out.get(0);
    }

    /** Touches the rating dialog's stars at the given star (of five), as a finger would. */
    public static void rate(Dialog dialog, int stars) {
        View bar = dialog.findViewById(R.id.rating_bar_stars);
        // Touches the middle of the chosen star: for 3 stars on a 500 px bar, x = 500 × 2.5 / 5 =
        // 250.
        touch(bar, bar.getWidth() * (stars - 0.5f) / 5f);
    }

    public static void touch(View view, float x) {
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap; the idle afterwards runs
        // whatever the tap posted.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Makes the user premium as the app does: a subscription that the billing stand-in reports and
     * the backend validates, restored by a first start. The caller clears the stand-in's purchases.
     */
    public static void premium(String token) {
        // The expiry is one day (86,400,000 ms) ahead.
        AppTestRunner.BACKEND.registerPurchase("new_ui_home_iap_dialog", token, System.currentTimeMillis() + 86_400_000L, 4_990_000L);
        com.android.billingclient.api.BillingClient.addTestPurchase("new_ui_home_iap_dialog", token);
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        try (ActivityController<VPNActivity> controller = launch()) {
            // Up to 250 settles of 100 ms, until the start has restored the purchase and set
            // premium_user; the activity is then closed.
            for (int i = 0; i < 250 && !prefs.getBoolean("premium_user", false); i++) settle(100);
        }
        org.junit.Assert.assertTrue(prefs.getBoolean("premium_user", false));
    }

    /** Draws the activity's window into a PNG file. */
    public static void png(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Uses 1080 × 1920 when the window has no laid-out size, because the bitmap needs a
        // positive width and height.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the parent folders so the stream can open a file in a new folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
