/*
 * Drives connect, disconnect and the screens around them in VPNActivity. Setup stores the selected
 * server and the verified flag in the default preferences, grants the notification permission,
 * marks VPN consent as already given and reports the network as online. Teardown stops any engine
 * left in OpenVPNService.L and resets the VpnService shadow. Tests start either on home directly
 * (home) or from the launcher as a returning user (connectedFromLauncher). They then step through
 * tapConnect, disconnect, toReport and leaveReport, each followed by settle so the main looper
 * runs the engine callbacks and navigation.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity;

import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import static com.valtavo.proxy.unblock.privatevpn.fastvpn.Screens.settle;

/**
 * Connect and disconnect through the VPN engine stand-in (OpenVPN, no tunnel): a tap on connect on
 * the home screen reaches the connected screen with the time and speeds shown, disconnect reaches
 * the connection report, and the VPN consent answer decides whether the connection goes on.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectFlowTest {
    /** The selected server: Frankfurt (OpenVPN) of the backend stand-in's list, as the app stores it. */
    private static final String SERVER = "{\"id\":101,\"countryName\":\"Germany\",\"cityName\":\"Frankfurt\","
            + "\"flag\":\"\",\"ipaddress\":\"127.0.10.11\",\"protocol\":\"openvpn\","
            + "\"serverContent\":\"client\\ndev tun\\nremote 127.0.10.11 1194\\n\",\"type\":\"free\","
            + "\"username\":\"de-free-user\",\"password\":\"de-free-pass\",\"port\":\"1194\"}";

    @Before
    public void selectServer() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("SELECTED_SERVER_UP", SERVER)
                // A trusted Play Integrity verdict, as the integrity check stores it.
                .putBoolean("isAppVerified", true)
                .commit();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // With a null prepare result no consent screen is needed to connect; the consent tests
        // replace it with an intent.
        ShadowVpnService.setPrepareResult(null); // the VPN consent was given before
        Screens.internet(true);
    }

    @After
    public void stopEngine() {
        // L is static, so an engine one test left running would otherwise still be running in the
        // next.
        if (OpenVPNService.L != null) OpenVPNService.L.stopVPN();
        ShadowVpnService.reset();
    }

    @Test
    public void tapOnConnectReachesConnectedWithTimeAndSpeeds() {
        try (ActivityController<VPNActivity> controller = home()) {
            VPNActivity activity = controller.get();
            tapConnect(activity);
            assertConnected(activity);

            // The clock must have moved off zero during the three seconds assertConnected waits.
            assertNotEquals("00 : 00 : 00", ((TextView) activity.findViewById(R.id.time)).getText().toString());
            // Upload stays at 0 b/s because the test raises only the received-byte count.
            assertEquals("0 b/s", ((TextView) activity.findViewById(R.id.uploadSpeed)).getText().toString());
            TextView down = activity.findViewById(R.id.downloadSpeed);
            // The loop stops at the first non-zero reading or after 30 steps, that is 3 seconds.
            // Step 1 sets 20480 bytes, step 2 sets 40960 and so on, so the rate is 20 KB per 100
            // ms, which should read in KB/s.
            for (int i = 1; i <= 30 && down.getText().toString().equals("0 b/s"); i++) {
                ShadowTrafficStats.setTotalRxBytes(20 * 1024 * i); // 20 KB every 100 ms
                settle(100);
            }
            assertTrue(down.getText().toString(), down.getText().toString().endsWith(" KB/s"));
        }
    }

    @Test
    public void disconnectReachesTheReport() {
        try (ActivityController<VPNActivity> controller = home()) {
            VPNActivity activity = controller.get();
            toReport(activity);
            assertNull(OpenVPNService.L);
            assertEquals(R.id.fragment_report_from_inside_app, Screens.destination(activity).getId());
            assertTrue(Screens.texts(activity).contains("127.0.10.11"));
            leaveReport(activity);
            // The second round shows the report can be reached again after the first one is left.
            toReport(activity); // a later report of the run is "Your last connection"
            leaveReport(activity);
        }
    }

    @Test
    public void reportsConnectAgainGoesHomeAndConnects() {
        try (ActivityController<VPNActivity> controller = home()) {
            VPNActivity activity = controller.get();
            toReport(activity);
            assertEquals(R.id.fragment_report_from_inside_app, Screens.destination(activity).getId());
            activity.findViewById(R.id.connectAgain).performClick();
            // connectAgain navigates home at once; the connection then starts on its own during
            // the settle.
            assertEquals(R.id.connectFragment, Screens.destination(activity).getId());
            settle(3000);
            assertConnected(activity);
        }
    }

    @Test
    public void grantedVpnConsentContinuesTheConnection() {
        // A non-null prepare intent makes the app ask for VPN consent through an activity started
        // for a result.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.action.CONFIRM"));
        try (ActivityController<VPNActivity> controller = home()) {
            VPNActivity activity = controller.get();
            tapConnect(activity);
            ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull(consent);
            // No engine runs while the consent is unanswered.
            assertNull(OpenVPNService.L);

            // Cleared before the result arrives, so a new check of VPN consent finds it already
            // given.
            ShadowVpnService.setPrepareResult(null); // the system now holds the consent
            shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
            settle(3000);
            assertConnected(activity);
        }
    }

    @Test
    public void refusedVpnConsentDoesNotConnect() {
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.action.CONFIRM"));
        try (ActivityController<VPNActivity> controller = home()) {
            VPNActivity activity = controller.get();
            tapConnect(activity);
            ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull(consent);

            shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
            settle(3000);
            assertNull(OpenVPNService.L);
            // After a refusal the app neither starts the engine nor asks again, and stays home.
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
            assertEquals(R.id.connectFragment, Screens.destination(activity).getId());
        }
    }

    @Test
    public void plusTimeRewardedAdAddsTwoHours() {
        // 30 minutes are left on the countdown; after the reward the test expects 30 + 120 = 150
        // minutes.
        prefs().edit().putLong("count_down", 30 * 60_000L).commit();
        try (ActivityController<VPNActivity> controller = connectedFromLauncher()) {
            VPNActivity activity = controller.get();
            activity.findViewById(R.id.btnHours).performClick();
            settle(1000);
            // The first dialog offers an ad for extra time; the positive button accepts it.
            assertTrue(Screens.adDialog().contains(activity.getString(R.string.dialog_extra_time_ad_message)));
            dialogButton(DialogInterface.BUTTON_POSITIVE);
            assertEquals("[Ad, Rewarded ad, Close]", Screens.adDialog().toString());

            Screens.close(1000);
            assertTrue(Screens.texts(activity).contains(activity.getString(R.string.speed_boost_activated)));
            // 150 × 60,000 = 9,000,000 ms, the two hours added to the 30 minutes.
            assertEquals(150 * 60_000L, prefs().getLong("count_down", 0));
            // A reward time is recorded; in the test where no ad loads, the key stays absent.
            assertTrue(prefs().contains("reward_given_time"));

            disconnect(activity);
            assertEquals(R.id.fragment_report_from_inside_app, Screens.destination(activity).getId());
            leaveReport(activity);
        }
    }

    @Test
    public void plusTimeWithoutAnAdOffersPremium() {
        // Makes ad loads fail for this test; cleared in finally.
        System.setProperty("ads.load.fail", "true");
        // Rewarded ads an earlier test of this JVM left loaded.
        app.ads.RewardInterstitialState.INSTANCE.setRewardedAd(null);
        app.ads.OtherInterstitialState.INSTANCE.setRewardedAd(null);
        try (ActivityController<VPNActivity> controller = connectedFromLauncher()) {
            VPNActivity activity = controller.get();
            activity.findViewById(R.id.btnHours).performClick();
            settle(1000);
            dialogButton(DialogInterface.BUTTON_POSITIVE); // watch the ad: none is loaded
            // With no ad to show, the app replaces the offer with a premium offer.
            assertTrue(Screens.adDialog().contains(activity.getString(R.string.dialog_extra_time_premium_message)));

            dialogButton(DialogInterface.BUTTON_POSITIVE); // go premium
            assertEquals(R.id.premiumFragment, Screens.destination(activity).getId());
            // No ad was watched, so no reward time is recorded.
            assertFalse(prefs().contains("reward_given_time"));
        } finally {
            System.clearProperty("ads.load.fail");
        }
    }

    @Test
    public void freeUserSeesTheNativeAdWhenConnected() {
        try (ActivityController<VPNActivity> controller = connectedFromLauncher()) {
            // Only adContainer is searched, so the check is of the connected screen's native ad.
            assertTrue(Screens.texts(controller.get().findViewById(R.id.adContainer)).contains("Sample ad"));
        }
    }

    @Test
    public void premiumUserSeesNoNativeAdWhenConnected() {
        Screens.premium("token-connected");
        try (ActivityController<VPNActivity> controller = connectedFromLauncher()) {
            assertFalse(Screens.texts(controller.get()).contains("Sample ad"));
        } finally {
            // Clears the purchase made under "token-connected" so later tests run as free users.
            com.android.billingclient.api.BillingClient.clearTestPurchases();
        }
    }

    @Test
    public void dayTwoRatingPromptShowsOnceAndLowStarsLeadToFeedback() {
        // A stored day count of 2 is the case in which the rating prompt shows.
        prefs().edit().putLong("RATING_DAY_COUNT", 2L).commit();
        // Today's visit is counted already, so the home screen keeps the count at 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("ratingPrefs", Context.MODE_PRIVATE).edit()
                .putLong("lastAccessTime", System.currentTimeMillis()).commit();
        try (ActivityController<VPNActivity> controller = connectedFromLauncher()) {
            VPNActivity activity = controller.get();
            Dialog rating = ShadowDialog.getLatestDialog();
            assertTrue(rating.isShowing());
            // Two stars counts as a low rating and leads to the feedback screen.
            Screens.rate(rating, 2);
            settle(1000);
            assertEquals(R.id.feedbackFragment, Screens.destination(activity).getId());

            // Back from feedback returns to the connected screen. The latest dialog is still the
            // same instance, so the prompt was not shown a second time.
            activity.onBackPressed();
            settle(2000);
            assertEquals(R.id.fragment_connection_success, Screens.destination(activity).getId());
            assertSame(rating, ShadowDialog.getLatestDialog());
        }
    }

    /** From the launcher as a returning user (splash ad closed), home, then connect. */
    private static ActivityController<VPNActivity> connectedFromLauncher() {
        // The privacy policy and language screen are marked as seen and the session as not the
        // first, so the splash goes straight on to home.
        prefs().edit().putBoolean("is_privacy_policy_shown", true).putBoolean("language_activity_shown", true)
                .putBoolean("FIRST_TIME_NEW_STRATEGY", false).commit();
        ActivityController<VPNActivity> controller = Screens.launch();
        settle(3000);
        java.util.List<String> ad = Screens.adDialog();
        // The splash ad may or may not appear; it is closed only when its dialog offers Close.
        if (ad != null && ad.contains("Close")) Screens.close();
        tapConnect(controller.get());
        assertConnected(controller.get());
        return controller;
    }

    private static void dialogButton(int which) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle(1000);
    }

    private static android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts the app on the home screen, the way it is opened with SHOULD_START_FROM_MAIN. */
    private static ActivityController<VPNActivity> home() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VPNActivity.class)
                .putExtra("SHOULD_START_FROM_MAIN", true);
        // setup() takes the activity through create, start and resume so it is on screen before
        // the looper runs.
        ActivityController<VPNActivity> controller = Robolectric.buildActivity(VPNActivity.class, intent).setup();
        settle(1500);
        // SHOULD_START_FROM_MAIN skips the splash; the app must already be on connectFragment.
        assertEquals(R.id.connectFragment, Screens.destination(controller.get()).getId());
        return controller;
    }

    private static void tapConnect(VPNActivity activity) {
        activity.findViewById(R.id.startStopVpn).performClick();
        settle(3000);
    }

    /** Connects, then disconnects from the connected screen: the report follows. */
    private static void toReport(VPNActivity activity) {
        tapConnect(activity);
        assertConnected(activity);
        disconnect(activity);
    }

    private static void disconnect(VPNActivity activity) {
        activity.findViewById(R.id.disconnect).performClick();
        settle(1000);
        // Disconnect asks for confirmation in a dialog; txtDisconnect confirms it, and four
        // seconds cover the engine stop and the move to the report.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.txtDisconnect).performClick();
        settle(4000);
    }

    /** The report's back button: its interstitial (closed), then home. */
    private static void leaveReport(VPNActivity activity) {
        activity.findViewById(R.id.back).performClick();
        settle(1000);
        // Leaving the report may show an interstitial; it is closed when present, and the app must
        // then be home.
        if (Screens.adDialog() != null) Screens.close();
        assertEquals(R.id.connectFragment, Screens.destination(activity).getId());
    }

    /** The engine stand-in runs and the connected screen shows a few seconds of it. */
    private static void assertConnected(VPNActivity activity) {
        assertNotNull(OpenVPNService.L);
        assertEquals(R.id.fragment_connection_success, Screens.destination(activity).getId());
        // The wait lets the connected screen's timer and speed updates run before the caller reads
        // them.
        settle(3000);
    }
}
