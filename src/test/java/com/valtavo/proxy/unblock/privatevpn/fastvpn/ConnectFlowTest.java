package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Connect and disconnect through the VPN engine stand-in (OpenVPN, no tunnel): a tap on connect on
 * the home screen reaches the connected screen with the time and speeds shown, and disconnect
 * reaches the connection report.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectFlowTest {
    /** A selected OpenVPN server (app.model.ServerModel as the app stores it). */
    private static final String SERVER = "{\"id\":7,\"countryName\":\"Testland\",\"cityName\":\"Loopback\","
            + "\"flag\":\"\",\"ipaddress\":\"127.0.0.1\",\"protocol\":\"openvpn\","
            + "\"serverContent\":\"client\\ndev tun\\nremote 127.0.0.1 1194\\n\",\"type\":\"free\","
            + "\"username\":\"user\",\"password\":\"secret\",\"port\":\"1194\"}";

    @Before
    public void selectServer() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("SELECTED_SERVER_UP", SERVER)
                // A trusted Play Integrity verdict, as the integrity check stores it.
                .putBoolean("isAppVerified", true)
                .commit();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    @Test
    public void tapOnConnectReachesConnectedWithTimeAndSpeeds() throws Exception {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            connect(activity);

            TextView time = activity.findViewById(R.id.time);
            assertNotEquals("00 : 00 : 00", time.getText().toString());
            TextView up = activity.findViewById(R.id.uploadSpeed);
            TextView down = activity.findViewById(R.id.downloadSpeed);
            assertTrue(up.getText().toString().endsWith("/s"));
            assertTrue(down.getText().toString().endsWith("/s"));
            System.out.println("Connected screen: " + Screens.texts(activity));
        }
    }

    @Test
    public void disconnectReachesTheReport() throws Exception {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            connect(activity);

            activity.findViewById(R.id.disconnect).performClick();
            settle(1000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            dialog.findViewById(R.id.txtDisconnect).performClick();
            settle(4000);

            assertEquals(R.id.fragment_report_from_inside_app, Screens.destination(activity).getId());
            System.out.println("Report screen: " + Screens.texts(activity));
        }
    }

    /** Home screen, tap on connect, wait until the engine stand-in reports a few seconds connected. */
    private static void connect(VPNActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavHostFragment) {
                ((NavHostFragment) f).getNavController().navigate(R.id.connectFragment);
            }
        }
        settle(1500);
        assertEquals(R.id.connectFragment, Screens.destination(activity).getId());

        activity.findViewById(R.id.startStopVpn).performClick();
        settle(3000);
        assertEquals(R.id.fragment_connection_success, Screens.destination(activity).getId());
        settle(3000);
    }

    /** Runs the main looper for the given time, letting background work (IO dispatcher) catch up. */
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
