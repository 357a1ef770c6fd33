/*
 * Shared helper of the ad-SDK stand-ins in stubs/ (Google Mobile Ads, Yandex Mobile Ads); it stands
 * in for no real class. It posts SDK answers to the main Looper, draws the plain placeholders
 * (a labelled view for banners and natives, a full-screen dialog with a close button for
 * interstitial, app-open and rewarded ads) and reads the stand-ins' settings:
 *
 *   -Dads.load.fail=true       every ad load fails with "no fill" (default: loads succeed;
 *                              an empty ad unit id always fails as an invalid request)
 *   -Dads.autoclose.ms=N       a shown full-screen placeholder closes itself after N ms, as if its
 *                              close button were tapped (default: it stays until closed)
 */
package standin.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Placeholders {
    public static final String HEADLINE = "Sample ad";
    public static final String BODY = "This is a placeholder ad.";
    public static final String CALL_TO_ACTION = "Learn more";
    public static final String LABEL = "Ad";
    public static final String CLOSE = "Close";

    /** Why a load fails. */
    public enum Failure { INVALID_REQUEST, NO_FILL }

    /** What a shown full-screen placeholder reports. */
    public interface FullScreenEvents {
        void onShown();

        void onClicked();

        /** completed: closed with the close button (or auto-close), not skipped with Back. */
        void onClosed(boolean completed);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Placeholders() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Null when a load for this unit succeeds. */
    public static Failure loadFailure(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) return Failure.INVALID_REQUEST;
        if (Boolean.getBoolean("ads.load.fail")) return Failure.NO_FILL;
        return null;
    }

    public static int dp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** A plain round icon for native ads. */
    public static Drawable icon() {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(Color.rgb(0x3F, 0x7F, 0xBF));
        d.setSize(dp(48), dp(48));
        return d;
    }

    /** The labelled view that stands for a banner. */
    public static TextView bannerView(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.DKGRAY);
        tv.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        return tv;
    }

    /**
     * Puts a full-screen placeholder over the activity. Returns false (and shows nothing) when the
     * activity can no longer show a window.
     */
    public static boolean showFullScreen(Activity activity, String kind, FullScreenEvents events) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return false;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final boolean[] completed = {false};

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));

        TextView label = new TextView(activity);
        label.setText(LABEL);
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(v -> events.onClicked());
        root.addView(label);

        TextView sub = new TextView(activity);
        sub.setText(kind);
        sub.setTextColor(Color.LTGRAY);
        sub.setGravity(Gravity.CENTER);
        root.addView(sub);

        Button close = new Button(activity);
        close.setText(CLOSE);
        close.setOnClickListener(v -> {
            completed[0] = true;
            dialog.dismiss();
        });
        root.addView(close, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> events.onClosed(completed[0]));
        dialog.show();
        events.onShown();

        long autoClose = Long.getLong("ads.autoclose.ms", -1L);
        if (autoClose >= 0) {
            MAIN.postDelayed(() -> {
                if (dialog.isShowing()) {
                    completed[0] = true;
                    dialog.dismiss();
                }
            }, autoClose);
        }
        return true;
    }
}
