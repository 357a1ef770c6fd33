/*
 * Robolectric tests of startup routing. Each test sets the network state and default
 * SharedPreferences, launches VPNActivity through Screens.launch, taps the agree button or a
 * dialog, and advances time with settleClosingAds. Destinations are read from Screens.destination,
 * and the navigation controller comes from the activity's NavHostFragment. Rows are found by
 * searching the whole window for an exact text and climbing to the RecyclerView's child. A
 * language pick is checked through the stored locale and the restart intent, from which a second
 * activity is built.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import static com.valtavo.proxy.unblock.privatevpn.fastvpn.Screens.settle;

/**
 * The app's first screens: the splash waits for the network and the privacy acceptance, then goes
 * to the languages screen on the first run and straight home later; a picked language is stored
 * and applied when the app restarts.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest {

    @Test
    public void firstRunGoesThroughLanguagesAndPickedLanguageIsApplied() throws Exception {
        // Preferences start empty, so the agree button shows and agreeing routes to language_fr.
        Screens.internet(true);
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            View agree = activity.findViewById(R.id.agree_button);
            assertTrue(agree.isShown());
            agree.performClick();
            settleClosingAds(4000);
            assertEquals(R.id.language_fr, Screens.destination(activity).getId());

            settle(500);
            // Picking Bahasa Indonesia and then Done stores "in" under the locale key.
            row(activity, "Bahasa Indonesia").performClick();
            settle(200);
            activity.findViewById(R.id.done).performClick();
            settle(200);
            assertEquals("in", prefs().getString("locale", null));

            // Done starts an activity, and its intent is replayed below to build the restarted
            // instance.
            Intent restart = shadowOf(activity).getNextStartedActivity();
            assertNotNull(restart);
            // The nested controller closes before the outer one.
            try (ActivityController<VPNActivity> again = Robolectric.buildActivity(VPNActivity.class, restart).setup()) {
                settleClosingAds(4000);
                VPNActivity restarted = again.get();
                assertEquals(R.id.connectFragment, Screens.destination(restarted).getId());
                // The languages screen as settings opens it, now in the stored language.
                navController(restarted).navigate(R.id.language_fr);
                settle(500);
                // Both the language name and the label Selesai must appear, showing that the
                // stored language now drives the screen's texts.
                assertTrue(Screens.texts(restarted).toString(), Screens.texts(restarted).contains("Bahasa"));
                assertTrue(Screens.texts(restarted).contains("Selesai"));
            }
        }
    }

    @Test
    public void laterRunGoesStraightHome() {
        Screens.internet(true);
        // Both flags are already true, so launch skips the privacy and language screens.
        prefs().edit().putBoolean("is_privacy_policy_shown", true).putBoolean("language_activity_shown", true).commit();
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            settleClosingAds(4000);
            assertEquals(R.id.connectFragment, Screens.destination(controller.get()).getId());
        }
    }

    @Test
    public void firstStartHomeShowsTheChosenServer() {
        Screens.internet(true);
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            activity.findViewById(R.id.agree_button).performClick();
            settleClosingAds(4000);
            activity.findViewById(R.id.btn_back).performClick(); // languages: back goes home
            settleClosingAds(4000);
            assertEquals(R.id.connectFragment, Screens.destination(activity).getId());
            TextView row = activity.findViewById(R.id.regionText);
            // The list loads in real time (its pings pause at random).
            for (int i = 0; i < 300 && row.getText().length() == 0; i++) settle(100);
            // The poll above allows up to 300 steps of 100 ms for the row to fill in before its
            // text is checked.
            assertEquals("Germany - Frankfurt", row.getText().toString());
        }
    }

    @Test
    public void noNetworkShowsRetryDialogAndRetryContinues() {
        Screens.internet(false);
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            // With the network off, launch shows an AlertDialog at once and keeps the agree button
            // hidden.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            assertTrue(!activity.findViewById(R.id.agree_button).isShown());

            Screens.internet(true);
            // The network is turned on before the retry, so pressing it closes the dialog and the
            // agree button appears.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle(500);
            assertTrue(!dialog.isShowing());
            assertTrue(activity.findViewById(R.id.agree_button).isShown());
        }
    }

    private static android.content.SharedPreferences prefs() {
        Application app = RuntimeEnvironment.getApplication();
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static androidx.navigation.NavController navController(VPNActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavHostFragment) return ((NavHostFragment) f).getNavController();
        }
        throw new AssertionError("no nav host");
    }

    /** The list row showing the given text. */
    private static View row(VPNActivity activity, String text) {
        // The search covers the whole window from the decor view, not a single fragment.
        View found = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown in " + Screens.texts(activity), found);
        while (!(found.getParent() instanceof RecyclerView)) found = (View) found.getParent();
        return found;
    }

    private static View find(View v, String text) {
        // Unlike ServerSelectionTest's find, visibility is not checked here, so hidden views can
        // match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Like settle, closing each full-screen ad placeholder the splash shows, as the user would. */
    private static void settleClosingAds(long millis) {
        // Each step settles 500 ms, then clicks a view reading exactly Close in the latest dialog
        // if that dialog is showing. millis is rounded up to a multiple of 500, so 4000 gives
        // eight steps.
        for (long t = 0; t < millis; t += 500) {
            settle(500);
            android.app.Dialog ad = ShadowDialog.getLatestDialog();
            if (ad != null && ad.isShowing()) {
                View close = find(ad.getWindow().getDecorView(), "Close");
                if (close != null) close.performClick();
            }
        }
    }
}
