/*
 * Robolectric tests, drawn with native graphics, that reach the settings screen and exercise each
 * tool it opens. Each test marks the app verified, grants the notification permission, launches
 * through Screens.launch and calls openSettings. Background work runs on real threads, so
 * settleUntil polls the main looper against a 30 s real-time limit. A class-wide
 * uncaught-exception handler records background failures, and the @After check fails on them.
 * Results are checked through view bindings, the backend's counters and logs, default
 * SharedPreferences and Robolectric's dialog, toast and intent shadows.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.FragmentSplitBinding;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.databinding.FragmentSpeedTestBinding;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.feedbac_fragment.FeedBackFragment;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.speed_test_fragment.SpeedTestFragment;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.split_tunnel_fragment.AlreTiaFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import static com.valtavo.proxy.unblock.privatevpn.fastvpn.Screens.settle;
import static com.valtavo.proxy.unblock.privatevpn.fastvpn.Screens.internet;
import static com.valtavo.proxy.unblock.privatevpn.fastvpn.Screens.rate;
import static com.valtavo.proxy.unblock.privatevpn.fastvpn.Screens.touch;

/**
 * The settings ("more") screen, opened by the home screen's menu button, and what its buttons open:
 * speed test, current location, split tunnelling, feedback and the rating dialog.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsToolsTest {

    /**
     * The handler below fills this list from any thread, which is why it is copy-on-write. It is
     * never cleared, so an exception recorded in one test is still present at the check after
     * every later test in the class.
     */
    private static final List<Throwable> UNCAUGHT = new java.util.concurrent.CopyOnWriteArrayList<>();

    @After
    public void noUncaughtExceptions() {
        // Runs after every test and requires that no uncaught exception has been recorded.
        assertEquals("uncaught exceptions", List.of(), UNCAUGHT);
    }

    private static Thread.UncaughtExceptionHandler runnerHandler;

    @BeforeClass
    public static void setUpClass() {
        // An exception on a background thread fails the test that caused it.
        runnerHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The runner's handler was saved just before this line so it can be restored later. The
        // replacement only prints the trace and records the exception.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("Uncaught on " + thread.getName());
            e.printStackTrace(System.out);
            UNCAUGHT.add(e);
        });
    }

    @AfterClass
    public static void tearDownClass() {
        // Restores the saved handler so later test classes get the runner's original behaviour.
        Thread.setDefaultUncaughtExceptionHandler(runnerHandler);
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is stored before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isAppVerified", true).commit();
        // The grant is placed in the shadow application, so it already holds whenever the app
        // checks the permission.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        internet(true);
    }

    @Test
    public void speedTestMeasuresAgainstTheStandIn() {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            openSettings(activity);
            // These are baseline counters. The later assertions need both to grow, which ties the
            // traffic to this run of the speed test.
            long downloaded = AppTestRunner.BACKEND.downloadedBytes();
            long uploads = AppTestRunner.BACKEND.uploadCount();

            activity.findViewById(R.id.btn_internet_speed).performClick();
            settle(1500);
            assertEquals(R.id.o_download_fragment, Screens.destination(activity).getId());
            // shown() returns the nav host's primary fragment, which is cast to reach
            // SpeedTestFragment's binding.
            FragmentSpeedTestBinding b = ((SpeedTestFragment) shown(activity)).getBinding();
            b.txtStatus.performClick();
            // The phases are timed on the real clock (8 s of upload): wait for Start to come back.
            settleUntil(() -> b.txtStatus.getVisibility() == View.VISIBLE);

            // Prints the screen's texts to the test output for inspection.
            System.out.println("Speed test: " + Screens.texts(activity));
            assertTrue(AppTestRunner.BACKEND.downloadedBytes() > downloaded);
            assertTrue(AppTestRunner.BACKEND.uploadCount() > uploads);
            // Ping must be an integer in ms, and download and upload decimals in Mbps. The IP must
            // be the loopback address.
            assertTrue(b.txtPing.getText().toString(), b.txtPing.getText().toString().matches("\\d+ ms"));
            assertTrue(b.txtDownload.getText().toString(), b.txtDownload.getText().toString().matches("[\\d.]+ Mbps"));
            assertTrue(b.txtUpload.getText().toString(), b.txtUpload.getText().toString().matches("[\\d.]+ Mbps"));
            assertEquals("127.0.0.1", b.txtIp.getText().toString());
            assertEquals(View.VISIBLE, b.txtStatus.getVisibility());
        }
    }

    @Test
    public void locationShowsIpCityAndCountry() {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            openSettings(activity);

            activity.findViewById(R.id.btn_current_location).performClick();
            settle(1000);
            assertEquals(R.id.locationFragment, Screens.destination(activity).getId());
            TextView place = activity.findViewById(R.id.tvYLoc);
            // The text is filled later, so the wait for the "IP: " prefix keeps it from being read
            // too early.
            settleUntil(() -> place.getText().toString().startsWith("IP: "));
            // IP, city and country are joined by newlines in one TextView.
            assertEquals("IP: 127.0.0.1\nCity: Frankfurt am Main\nCountry: Germany", place.getText().toString());
        }
    }

    @Test
    public void splitTunnelListsSearchesTogglesAndSaves() {
        // Both labels contain "ma", which lets the search be checked narrowing from two rows to
        // one.
        install("com.example.maps", "Maps");
        install("com.example.mail", "Mail");
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            openSettings(activity);

            activity.findViewById(R.id.btn_split_tunneling).performClick();
            settle(2000);
            assertEquals(R.id.splitTunnelFragment, Screens.destination(activity).getId());
            FragmentSplitBinding b = ((AlreTiaFragment) shown(activity)).getBinding();
            // The list holds exactly the two installed apps.
            assertEquals(2, b.rvApps.getAdapter().getItemCount());

            b.edtSearch.setText("ma");
            settle(300);
            // "ma" still matches both Maps and Mail, while "mai" below leaves only Mail.
            assertEquals(2, b.rvApps.getAdapter().getItemCount());
            b.edtSearch.setText("mai");
            settle(300);
            assertEquals(1, b.rvApps.getAdapter().getItemCount());
            // Tap the one row shown (Mail): it leaves the tunnel.
            RecyclerView.ViewHolder row = b.rvApps.findViewHolderForAdapterPosition(0);
            // Clicking the item view toggles that app, and the settle lets the change reach the
            // disabled_app set.
            row.itemView.performClick();
            settle(500);
            // The app itself is always left out (the splash puts it in the set).
            assertEquals(Set.of("com.example.mail", activity.getPackageName()), disabledApps());
            assertTrue(b.switchAll.isChecked());

            // Clearing the query lists both apps again, so the switch acts on all of them.
            b.edtSearch.setText("");
            settle(300);
            // The "all" switch (on since the one listed app was left out): off puts every app back
            // in the tunnel, on leaves them all out.
            tap(b.switchAll);
            settle(500);
            assertFalse(b.switchAll.isChecked());
            // With the switch off, only the app's own package remains in the set.
            assertEquals(Set.of(activity.getPackageName()), disabledApps());
            tap(b.switchAll);
            settle(500);
            // With the switch on again, both installed packages and the app's own package are
            // stored.
            assertEquals(Set.of("com.example.maps", "com.example.mail", activity.getPackageName()), disabledApps());

            // The back arrow returns to the settings screen.
            b.imgBack.performClick();
            settle(1000);
            assertEquals(R.id.settingsFragment, Screens.destination(activity).getId());
        }
    }

    @Test
    public void feedbackIsSentWithCategoryAndTextAfterTheNoInternetRetry() {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            openSettings(activity);
            activity.findViewById(R.id.btn_report_us).performClick();
            settle(1500);
            assertEquals(R.id.feedbackFragment, Screens.destination(activity).getId());

            ((FeedBackFragment) shown(activity)).getBinding().btnAds.performClick();
            settle(500);
            // The Ads button opened the form as a dialog, and getLatestDialog returns that dialog.
            Dialog form = ShadowDialog.getLatestDialog();
            EditText text = form.findViewById(R.id.fb_dialog_input);
            // This is the baseline count of feedback bodies received, so only later additions are
            // checked.
            int sent = AppTestRunner.BACKEND.feedback().size();

            // An empty text is refused: the form stays and nothing is sent.
            form.findViewById(R.id.fb_dialog_submit).performClick();
            settle(500);
            assertTrue(form.isShowing());
            assertEquals(activity.getString(R.string.alert_please_enter_your_feedback_first),
                    ShadowToast.getTextOfLatestToast());

            // Offline: the no-internet dialog; its retry sends once the network is back.
            internet(false);
            // The padding spaces let the later check confirm that the sent text is trimmed.
            text.setText("  Too many ads after connecting  ");
            form.findViewById(R.id.fb_dialog_submit).performClick();
            settle(500);
            // Submitting while offline closes the form and shows an AlertDialog instead of
            // sending.
            assertFalse(form.isShowing());
            Dialog noInternet = ShadowDialog.getLatestDialog();
            assertTrue(noInternet instanceof AlertDialog && noInternet.isShowing());
            internet(true);
            ((AlertDialog) noInternet).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Polls until the backend logs a new body, for up to 30 s of real time.
            settleUntil(() -> AppTestRunner.BACKEND.feedback().size() > sent);

            List<String> feedback = AppTestRunner.BACKEND.feedback();
            assertEquals(sent + 1, feedback.size());
            String body = feedback.get(feedback.size() - 1);
            // The body must carry the category token TooManyADS and the trimmed text inside
            // quotes.
            assertTrue(body, body.contains("TooManyADS") && body.contains("\"Too many ads after connecting\""));
        }
    }

    @Test
    public void ratingRoutesByStars() {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            openSettings(activity);

            // Fewer than four stars: the feedback screen.
            activity.findViewById(R.id.btn_rate_us).performClick();
            settle(500);
            // Screens.rate picks that many stars in the dialog. Two is below the four-star
            // threshold.
            rate(ShadowDialog.getLatestDialog(), 2);
            settle(1000);
            assertEquals(R.id.feedbackFragment, Screens.destination(activity).getId());
            // A low rating starts no activity, so the next started activity is null.
            assertNull(shadowOf(activity).getNextStartedActivity());

            // Four or more: the store page of this app.
            activity.onBackPressed();
            settle(1500);
            assertEquals(R.id.settingsFragment, Screens.destination(activity).getId());
            activity.findViewById(R.id.btn_rate_us).performClick();
            settle(500);
            rate(ShadowDialog.getLatestDialog(), 5);
            settle(500);
            // A rating of 5 must start a VIEW intent whose data is the store listing built from
            // the package name.
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertNotNull(store);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                    store.getDataString());
        }
    }

    /** Home screen (as the splash leaves it), then its menu button opens the settings screen. */
    private static void openSettings(VPNActivity activity) {
        // The nav host is sent to connectFragment directly, whatever destination the launch left
        // showing, before the menu button is used.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavHostFragment) {
                ((NavHostFragment) f).getNavController().navigate(R.id.connectFragment);
            }
        }
        settle(1500);
        activity.findViewById(R.id.imgMenu).performClick();
        settle(1000);
        assertEquals(R.id.settingsFragment, Screens.destination(activity).getId());
    }

    /** A launchable app in Robolectric's package manager. */
    private static void install(String packageName, String label) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel supplies the app's label without any string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // An activity with a MAIN and LAUNCHER filter makes the package answer queries for
        // launcher activities.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static Set<String> disabledApps() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // An absent set reads as empty.
        return prefs.getStringSet("disabled_app", Set.of());
    }

    private static void tap(View view) {
        // The x coordinate is half the width. Screens.touch decides the y coordinate.
        touch(view, view.getWidth() / 2f);
    }

    /** The fragment the nav host shows. */
    private static Fragment shown(VPNActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavHostFragment) {
                // Gives the fragment currently shown in the nav host. The method returns null when
                // no nav host exists.
                return f.getChildFragmentManager().getPrimaryNavigationFragment();
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (work on other threads: up to 30 s real). */
    private static void settleUntil(java.util.function.BooleanSupplier condition) {
        // The deadline uses System.nanoTime, so it is independent of the paused looper clock. On
        // timeout the loop simply returns, and the caller's assertions report the failure.
        long end = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            settle(100);
        }
    }
}
