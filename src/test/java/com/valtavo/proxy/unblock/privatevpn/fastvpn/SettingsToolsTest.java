package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.databinding.FragmentSpeedTestBinding;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.speed_test_fragment.SpeedTestFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The settings ("more") screen, opened by the home screen's menu button, and the screens its
 * buttons open: speed test, current location, split tunnelling, feedback, and the rating dialog.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsToolsTest {

    @BeforeClass
    public static void redirectUrls() {
        // The speed test opens its https URLs with URL.openConnection: send them to the stand-in.
        assertTrue(backend.HostRedirect.installUrlHandler());
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isAppVerified", true).commit();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    @Test
    public void speedTestMeasuresAgainstTheStandIn() {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            openSettings(activity);
            long before = AppTestRunner.BACKEND.downloadedBytes();
            long uploadsBefore = AppTestRunner.BACKEND.uploadCount();

            activity.findViewById(R.id.btn_internet_speed).performClick();
            settle(1500);
            assertEquals(R.id.o_download_fragment, Screens.destination(activity).getId());
            System.out.println("Speed test screen: " + Screens.texts(activity));

            FragmentSpeedTestBinding b = ((SpeedTestFragment) shown(activity)).getBinding();
            b.txtStatus.performClick();
            settle(20000);
            System.out.println("Speed test done: " + Screens.texts(activity));
            assertTrue(AppTestRunner.BACKEND.downloadedBytes() > before);
            assertTrue(AppTestRunner.BACKEND.uploadCount() > uploadsBefore);
            assertTrue(b.txtPing.getText().toString(), b.txtPing.getText().toString().matches("\\d+ ms"));
            assertTrue(b.txtDownload.getText().toString(), b.txtDownload.getText().toString().matches("[\\d.]+ Mbps"));
            assertTrue(b.txtUpload.getText().toString(), b.txtUpload.getText().toString().matches("[\\d.]+ Mbps"));
            assertEquals("127.0.0.1", b.txtIp.getText().toString());
        }
    }

    /** Home screen (as the splash leaves it), then its menu button opens the settings screen. */
    private static void openSettings(VPNActivity activity) {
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

    /** The fragment the nav host shows. */
    private static Fragment shown(VPNActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavHostFragment) {
                return f.getChildFragmentManager().getPrimaryNavigationFragment();
            }
        }
        return null;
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
