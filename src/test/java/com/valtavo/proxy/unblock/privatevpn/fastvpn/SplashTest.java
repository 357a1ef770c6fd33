package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest {
    @Test
    public void firstRunGoesThroughLanguages() throws Exception {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            System.out.println("T0 " + Screens.texts(activity));
            activity.findViewById(R.id.agree_button).performClick();
            for (int i = 0; i < 20; i++) {
                settle(1000);
                System.out.println("T" + i + " " + activity.getResources().getResourceEntryName(Screens.destination(activity).getId()) + " " + Screens.texts(activity));
            }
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
