/*
 * Drives the premium flow on a launched activity. Each test opens the premium screen or home,
 * clicks plan cards, Continue, the gift box or restore, and then checks toasts, the billing
 * client's last offer token and the default preferences' premium_user flag. A purchase exists only
 * where a test adds it to the billing client, and a test registers it with the backend first when
 * the backend check should pass. Each test starts online with no test purchases. The helpers
 * advance the paused main looper in steps, with short real sleeps between them, so work on IO
 * threads can finish. Some tests launch a second activity to check what a restart shows.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.card.MaterialCardView;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.billing.BillingViewModel;

/**
 * The premium screen from the home screen's subscription icon and Settings' restore, through the
 * billing stand-in (a purchase only where a test adds one) and the backend check of a purchase it
 * reports; the home screen's gift box.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PremiumTest {
    /**
     * Product id for every purchase here; the offer tokens checked below have the form
     * product:plan:offer.
     */
    private static final String PRODUCT = "new_ui_home_iap_dialog";

    /**
     * Runs before each test: the network reports internet, and purchases added by earlier tests
     * are cleared so only this test's additions exist.
     */
    @org.junit.Before
    public void online() {
        Screens.internet(true);
        BillingClient.clearTestPurchases();
    }

    @Test
    public void plansShowTheDataFilePricesAndEachContinueStartsTheChosenPlanAndEndsUnpaid() throws Exception {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            openPremium(activity);
            List<String> texts = Screens.texts(activity);
            // The whole text list is the failure message, so a missing price shows what was on
            // screen instead.
            assertTrue(texts.toString(), texts.contains("$4.99") && texts.contains("$29.99"));
            // visible fails with the view's resource name when the card is not shown, so these
            // casts never receive null.
            MaterialCardView monthly = (MaterialCardView) visible(activity, R.id.cardUnlockFastspeed);
            MaterialCardView yearly = (MaterialCardView) visible(activity, R.id.cardPlanYear);

            monthly.performClick();
            continueEndsUnpaid(activity);
            // The monthly plan has an empty offer part, hence the trailing colon; the yearly token
            // below carries its offer id.
            assertEquals(PRODUCT + ":monthly:", BillingClient.getLastFlowOfferToken());
            // Selection is checked by stroke color: the chosen card gets the accent, the other one
            // the divider color.
            assertEquals(activity.getColor(R.color.premium_accent), monthly.getStrokeColor());
            assertEquals(activity.getColor(R.color.premium_divider), yearly.getStrokeColor());

            // The unpaid end leaves billing ready: the next Continue starts the next flow.
            yearly.performClick();
            continueEndsUnpaid(activity);
            assertEquals(PRODUCT + ":yearly:yearly-freetrial", BillingClient.getLastFlowOfferToken());

            // After two unpaid flows the user is still free and the screen is still the premium
            // destination.
            assertFalse(prefs().getBoolean("premium_user", false));
            assertEquals(R.id.premiumFragment, Screens.destination(activity).getId());
        }
    }

    @Test
    public void giftBoxContinueStartsThePurchase() throws Exception {
        // commit writes synchronously, so the flag is stored before the activity is launched on
        // the next line.
        prefs().edit().putBoolean("show_gift_box", true).commit();
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            home(activity);
            activity.findViewById(R.id.giftBoxLayout).performClick();
            // Gives the gift box's offer time to appear before its plan card is looked up.
            settle(1500);
            View offer = visible(activity, R.id.planCard);

            offer.findViewById(R.id.btnContinue).performClick();
            settle(500);

            // No test purchase was added, so the flow ends unpaid and shows the billing-failed
            // toast.
            assertTrue(ShadowToast.showedToast(activity.getString(R.string.premium_billing_failed)));
            assertFalse(prefs().getBoolean("premium_user", false));
        }
    }

    @Test
    public void purchaseTheBackendValidatesMakesThePremiumUserWithoutAds() throws Exception {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            openPremium(activity);
            // Registered before the purchase is added so the backend check can find the token; the
            // expiry is 30 days ahead (30 × 86,400,000 ms).
            AppTestRunner.BACKEND.registerPurchase(PRODUCT, "token-valid", System.currentTimeMillis() + 30L * 86_400_000L, 4_990_000L);
            BillingClient.addTestPurchase(PRODUCT, "token-valid");

            buy(activity);

            assertTrue(prefs().getBoolean("premium_user", false));
        }
        // The app restarts after a purchase: a premium user goes home without ads.
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            home(activity);
            assertFalse(activity.findViewById(R.id.adsLayout).isShown());
        }
    }

    @Test
    public void purchaseTheBackendRefusesLeavesTheUserFree() throws Exception {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            openPremium(activity);
            // This token is never registered with the backend, so the check has nothing to accept.
            BillingClient.addTestPurchase(PRODUCT, "token-unknown");

            buy(activity);

            assertFalse(prefs().getBoolean("premium_user", false));
            // The expiry key must read 0, the same as its default, so no expiry was stored for the
            // refused purchase.
            assertEquals(0L, prefs().getLong("EXPIRY_TIME", 0L));
        }
        // After the restart the ads are still there.
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            home(activity);
            assertTrue(activity.findViewById(R.id.adsLayout).isShown());
        }
    }

    @Test
    public void restoreSaysWhetherThereIsAPurchaseAndSettingsShowTheVersion() {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            home(activity);
            // The menu icon leads to Settings, where the version text and the restore button are
            // checked.
            activity.findViewById(R.id.imgMenu).performClick();
            settle(1000);
            assertTrue(Screens.texts(activity).contains("Version 2.2.8"));

            activity.findViewById(R.id.btn_restore_purchase).performClick();
            settle(1000);

            // With no test purchase, restore reports that there is nothing to restore and its
            // loading animation is no longer shown.
            assertTrue(Screens.texts(activity).contains("No purchase to restore"));
            assertFalse(activity.findViewById(R.id.loading_anim).isShown());
            assertFalse(prefs().getBoolean("premium_user", false));

            // A purchase the backend validates: the first restore that finds it says so.
            AppTestRunner.BACKEND.registerPurchase(PRODUCT, "token-restore", System.currentTimeMillis() + 30L * 86_400_000L, 4_990_000L);
            BillingClient.addTestPurchase(PRODUCT, "token-restore");
            activity.findViewById(R.id.btn_restore_purchase).performClick();
            // Polls for up to 500 settles of 100 ms and stops as soon as the flag turns true,
            // because the backend check finishes on another thread.
            for (int i = 0; i < 500 && !prefs().getBoolean("premium_user", false); i++) Screens.settle(100);
            // Extra looper time for the success toast that follows the flag.
            settle(500);

            assertTrue(ShadowToast.showedToast(activity.getString(R.string.purchase_successful)));
            assertTrue(prefs().getBoolean("premium_user", false));
        }
    }

    @Test
    public void giftBoxCountsDownAndStartsOverAfterItsInterval() throws Exception {
        prefs().edit().putBoolean("show_gift_box", true).commit();
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            home(activity);
            View giftBox = activity.findViewById(R.id.giftBoxLayout);
            assertTrue(giftBox.isShown());

            // Advances the looper by 25 hours, past a one-day window such as the one written
            // below, so the box is hidden.
            settle(25L * 3_600_000L);
            assertFalse(giftBox.isShown());
        }
        // Three days after it opened, the offer starts over.
        SharedPreferences gift = RuntimeEnvironment.getApplication().getSharedPreferences("gift_box", 0);
        // Opened three days and one second ago, with its end one day after that, so the interval
        // has just run out.
        long opened = System.currentTimeMillis() - 3L * 86_400_000L - 1000L;
        gift.edit().putLong("gift_box_start_time", opened).putLong("gift_box_end_time", opened + 86_400_000L).commit();
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            home(activity);
            assertTrue(activity.findViewById(R.id.giftBoxLayout).isShown());
            // The end time is in the future again, which shows the countdown restarted and not
            // only that the view reappeared.
            assertTrue(gift.getLong("gift_box_end_time", 0L) > System.currentTimeMillis());
        }
    }

    /** Continue on the premium screen: the stand-in's flow ends unpaid with the app's message, not "not ready". */
    private static void continueEndsUnpaid(VPNActivity activity) {
        // Forgets earlier toasts so the checks below see only what this click produced.
        ShadowToast.reset();
        visible(activity, R.id.btnContinue).performClick();
        settle(1000);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.premium_billing_failed)));
        // The billing_error toast must not appear, which shows the previous flow left billing
        // ready for a new one.
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.billing_error)));
    }

    /** Continue on the premium screen: the billing flow, then the backend check of its purchase. */
    private static void buy(VPNActivity activity) {
        // Taken before the click so its purchases LiveData can be polled below.
        BillingViewModel viewModel = new ViewModelProvider(activity).get(BillingViewModel.class);
        visible(activity, R.id.btnContinue).performClick();
        // The backend check runs on the IO dispatcher; the flow's purchase is posted after it.
        for (int i = 0; i < 400 && (viewModel.getPurchases().getValue() == null || viewModel.getPurchases().getValue().isEmpty()); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // idle runs the tasks already posted to the main thread, such as the LiveData post,
            // without moving the clock.
            shadowOf(getMainLooper()).idle();
        }
        // Exactly one purchase: the one the test added before clicking.
        assertEquals(1, viewModel.getPurchases().getValue().size());
        // Time for the premium flag and the screen change that follow the purchase.
        settle(500);
    }

    /** The home screen (where the splash leads), then a tap on its subscription icon. */
    private static void openPremium(VPNActivity activity) {
        home(activity);
        visible(activity, R.id.imgSubscription).performClick();
        settle(1500);
        // Fails early if the icon did not lead to the premium screen.
        assertEquals(R.id.premiumFragment, Screens.destination(activity).getId());
    }

    /**
     * Navigates straight to home_fr on the nav host, then waits 2 s; the assertion confirms that
     * this lands on connectFragment.
     */
    private static void home(VPNActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavHostFragment) {
                ((NavHostFragment) f).getNavController().navigate(R.id.home_fr);
            }
        }
        settle(2000);
        assertEquals(R.id.connectFragment, Screens.destination(activity).getId());
    }

    private static View visible(VPNActivity activity, int id) {
        // Searches from the decor view, so views in the activity's window are found, including
        // fragment views.
        View v = find(activity.getWindow().getDecorView(), id);
        assertNotNull(activity.getResources().getResourceEntryName(id) + " shown", v);
        return v;
    }

    /**
     * Depth-first, returning the first match that is shown; a hidden match is skipped and its
     * children are still searched.
     */
    private static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The default preferences, which hold the premium_user, EXPIRY_TIME and show_gift_box keys
     * these tests read and write.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper for the given time, letting background work (IO, backend) catch up. */
    private static void settle(long millis) {
        // Each step is a hundredth of the span, and at least 100 ms: 1000 ms gives ten 100 ms
        // steps, and 25 h (90,000,000 ms) gives 100 steps of 900,000 ms.
        long step = Math.max(100, millis / 100);
        for (long t = 0; t < millis; t += step) {
            try {
                // A short real sleep lets IO threads run, because advancing the looper's clock
                // does not pass real time.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }
}
