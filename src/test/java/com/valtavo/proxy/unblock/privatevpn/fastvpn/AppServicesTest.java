/*
 * Checks two services the application starts besides its screens. The notification test hands
 * message data maps to FirebaseMessagingService.deliver, then inflates each posted notification's
 * content view to read its texts and images. The crash tests call CrashHandler.INSTANCE directly
 * and read the outcome from Robolectric shadows: the next scheduled alarm, its target activity,
 * and whether a process kill was recorded. The last test swaps the JVM default handler and, in
 * finally, restores both it and CrashHandler's chained handler, since both are global to the test
 * JVM.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.crash.CrashHandler;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import static com.valtavo.proxy.unblock.privatevpn.fastvpn.Screens.settle;

/**
 * What the app starts besides its screens: a push message delivered as FCM does posts the app's
 * notification (text at once, images from the backend after), and the crash handler installed at
 * start restarts the app after its framework exceptions and hands every other one on.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deliveredMessagesPostTheNotificationTwiceInARow() throws Exception {
        // Granted before delivery so posting is not blocked by the runtime notification
        // permission.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (int i = 1; i <= 2; i++) {
            Map<String, String> data = new HashMap<>();
            data.put("title", "Offer " + i);
            data.put("body", "Half price today");
            // The icon and image URLs point at the backend's flag images, so both are fetched over
            // HTTP; settle(3000) leaves time for that.
            data.put("icon", AppTestRunner.BACKEND.url() + "/flags/de.png");
            data.put("image", AppTestRunner.BACKEND.url() + "/flags/fr.png");
            data.put("link", AppTestRunner.BACKEND.url() + "/");
            assertTrue(FirebaseMessagingService.deliver(app, data));
            settle(3000);

            List<Notification> posted = shadowOf(manager).getAllNotifications();
            // After the i-th delivery exactly i notifications exist, so 1, then 2: the second
            // message adds a notification and does not replace the first.
            assertEquals(i, posted.size());
            Notification last = null;
            // Notifications are matched by a channel ID equal to this message's title, so an older
            // notification is never read; if several match, the last one wins.
            for (Notification n : posted) if (("Offer " + i).equals(n.getChannelId())) last = n;
            assertNotNull(last);
            // contentView is a RemoteViews; apply inflates it into real views under a throwaway
            // FrameLayout so their ids can be looked up.
            View shown = last.contentView.apply(app, new FrameLayout(app));
            assertEquals("Offer " + i, ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());
            assertEquals("Half price today", ((TextView) shown.findViewById(R.id.notification_body)).getText().toString());
            // Non-null drawables show that both downloaded images were set after the text.
            assertNotNull(((ImageView) shown.findViewById(R.id.notification_sender_image)).getDrawable());
            assertNotNull(((ImageView) shown.findViewById(R.id.notification_image)).getDrawable());
        }
    }

    @Test
    public void crashHandlerRestartsAfterRemoteServiceException() throws Exception {
        // App start must already have installed the handler as the JVM default.
        assertSame(CrashHandler.INSTANCE, Thread.getDefaultUncaughtExceptionHandler());
        // RemoteServiceException is not public SDK API, so it is built by reflection through its
        // String constructor.
        Throwable crash = (Throwable) Class.forName("android.app.RemoteServiceException")
                .getDeclaredConstructor(String.class).newInstance("Bad notification posted");
        // Taken just before the call, so the alarm must trigger at least 500 ms after the crash.
        long before = System.currentTimeMillis();
        CrashHandler.INSTANCE.uncaughtException(Thread.currentThread(), crash);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(alarm.getTriggerAtMs() >= before + 500);
        // The alarm's PendingIntent holds the intent that would relaunch VPNActivity.
        assertEquals(VPNActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The process is ended 100 ms later (Robolectric records the kill).
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void crashHandlerPassesOtherExceptionsToThePreviousHandler() {
        // Saved so the finally block can restore the handler the runner installed.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        try {
            // Installing CrashHandler over this recording lambda makes the lambda its previous
            // handler.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
            CrashHandler.INSTANCE.install((ApplicationClass) app);
            IllegalStateException crash = new IllegalStateException("bug");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertEquals(1, passedOn.size());
            assertSame(crash, passedOn.get(0));
            // A plain IllegalStateException schedules no restart alarm and, even after 150 ms,
            // leads to no kill.
            assertNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(installed);
            // Drops the recording lambda from CrashHandler so crashes in later tests are not
            // handed to it.
            CrashHandler.INSTANCE.setDefaultHandler(null);
        }
    }
}
