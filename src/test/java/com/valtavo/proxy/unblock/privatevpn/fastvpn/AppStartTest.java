/*
 * Launches VPNActivity as the launcher would, checks that the first destination is the splash,
 * prints the screen's texts and saves a PNG of the screen. The file path comes from the screen.png
 * system property and defaults to target/screen.png.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import static org.junit.Assert.assertEquals;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The app starts from its launcher intent and shows its first screen, the splash. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void launcherIntentShowsTheSplash() throws Exception {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            assertEquals(R.id.spl_fr, Screens.destination(activity).getId());
            System.out.println("Screen texts: " + Screens.texts(activity));
            File png = new File(System.getProperty("screen.png", "target/screen.png"));
            Screens.png(activity, png);
            System.out.println("Screen image: " + png.getAbsolutePath());
        }
    }
}
