/*
 * Robolectric tests that launch VPNActivity, tap agree on the splash and then follow the app to
 * the language list, home and other screens, checking which ads appear. Each test waits with
 * settle() after every tap so the screen is ready, and reads the shown ad through adDialog() and
 * close(). Each test builds its own start state: default preferences, the system property
 * "ump.consent.required", the backend country or a premium purchase. The property and the country
 * are reset afterwards, and the purchase is cleared in a finally block, so the next test starts
 * clean. agree() must run first, since adDialog() only finds an ad after the splash has loaded and
 * shown it.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.List;
import static com.valtavo.proxy.unblock.privatevpn.fastvpn.Screens.settle;
import static com.valtavo.proxy.unblock.privatevpn.fastvpn.Screens.adDialog;
import static com.valtavo.proxy.unblock.privatevpn.fastvpn.Screens.close;

/**
 * Ads through the SDK stand-ins (placeholders): the splash ad, the home banner and an
 * interstitial for a free user; the Yandex stand-ins with isRussian; none for a premium user; and
 * no ad request before a required consent form is answered.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {
    @Before
    public void online() {
        // Every test starts with internet on, so ad and server loads can run.
        Screens.internet(true);
        // Not the first session under the premium-offer strategy: the splash goes on without the offer.
        prefs().edit().putBoolean("FIRST_TIME_NEW_STRATEGY", false).commit();
    }

    @After
    public void consentNotRequired() {
        // Only the consent test sets this property; clearing it after every test keeps later tests
        // on the no-form path.
        System.clearProperty("ump.consent.required");
    }

    @Test
    public void freeUserSeesSplashAdNativeAndHomeAd() {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            agree(activity);
            // For a free user outside Russia the splash's full-screen ad is the app-open ad, shown
            // as a dialog with these three texts.
            assertEquals("[Ad, App open ad, Close]", adDialog().toString());

            close();
            // The native ad loaded during the splash opens the language screen, where it shows
            // in the last row of its two languages.
            assertEquals(R.id.language_fr, Screens.destination(activity).getId());
            assertEquals("Sample ad", row(activity, 1));

            home(activity);
            // The home banner frame holds the text "Ad" once its ad is loaded.
            assertTrue(Screens.texts(activity.findViewById(R.id.adFrame)).contains("Ad"));
        }
    }

    @Test
    public void interstitialBeforeTheSpeedTest() {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            agree(activity);
            close();
            home(activity);
            activity.findViewById(R.id.imgMenu).performClick();
            // The menu needs this pause to open before its speed-test button can be tapped.
            settle(1000);
            activity.findViewById(R.id.btn_internet_speed).performClick();
            settle(1000);
            assertEquals("[Ad, Interstitial ad, Close]", adDialog().toString());
            close();
            // The speed-test screen is reached only after the interstitial is closed, so the ad
            // comes before navigation.
            assertEquals(R.id.o_download_fragment, Screens.destination(activity).getId());
        }
    }

    @Test
    public void backOnHomeShowsTheExitAd() throws Exception {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            agree(activity);
            close();
            home(activity);
            // The ad is taken before back is pressed, because the exit dialog's impression clears
            // this holder.
            com.google.android.gms.ads.nativead.NativeAd exitAd = app.ads.ExitNativeState.INSTANCE.getNativeAd();
            assertNotNull(exitAd);
            activity.getOnBackPressedDispatcher().onBackPressed();
            settle(1000);
            Dialog exit = ShadowDialog.getLatestDialog();
            List<String> texts = Screens.texts(exit.getWindow().getDecorView());
            assertTrue(texts.toString(), exit.isShowing() && texts.contains("Sample ad"));
            // Its impression clears the held ad for the next exit, but the shown ad stays alive.
            java.lang.reflect.Field destroyed = exitAd.getClass().getDeclaredField("destroyed");
            destroyed.setAccessible(true);
            assertNull(app.ads.ExitNativeState.INSTANCE.getNativeAd());
            assertFalse(destroyed.getBoolean(exitAd));

            // The ad's own button stays home; the exit button closes the app.
            Screens.find(exit.getWindow().getDecorView(), "Learn more").performClick();
            settle(500);
            assertFalse(activity.isFinishing());
            assertEquals(R.id.connectFragment, Screens.destination(activity).getId());
            exit.findViewById(R.id.exitButton).performClick();
            settle(500);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void russianUserGetsTheYandexAds() {
        // The server-list load sets isRussian from the country of the IP look-up.
        AppTestRunner.BACKEND.setCountry("RU");
        // Both the backend country and the stored flag are set before launch; the finally block
        // puts the country back to DE for later tests.
        prefs().edit().putBoolean("isRussian", true).commit();
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            agree(activity);
            // On the Russian path the splash's full-screen ad is an interstitial, not the app-open
            // ad.
            assertEquals("[Ad, Interstitial ad, Close]", adDialog().toString());
            close();
            assertEquals(R.id.language_fr, Screens.destination(activity).getId());
            // The language row shows "Ad" here, where the Google native shows "Sample ad", which
            // tells the two providers apart.
            assertEquals("Ad", row(activity, 1));
            home(activity);
            View banner = activity.findViewById(R.id.yandexBanner);
            assertNotNull(find(banner, com.yandex.mobile.ads.banner.BannerAdView.class));
            assertTrue(Screens.texts(banner).contains("Ad"));
            // With no Google AdView anywhere in the window, the home banner came only from Yandex.
            assertNull(find(activity.getWindow().getDecorView(), com.google.android.gms.ads.AdView.class));

            // Each new view of the location screen loads its own Yandex banner.
            for (int open = 0; open < 2; open++) {
                ((androidx.navigation.fragment.NavHostFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment())
                        .getNavController().navigate(R.id.locationFragment);
                settle(2000);
                assertTrue(Screens.texts(activity.findViewById(R.id.yandexBanner)).contains("Ad"));
            }
        } finally {
            AppTestRunner.BACKEND.setCountry("DE");
        }
    }

    @Test
    public void premiumUserGetsNoAds() {
        // The purchase token makes this a premium user; the finally block clears test purchases so
        // later tests run as free users.
        Screens.premium("token-ads");
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            agree(activity);
            assertNull(adDialog());
            assertFalse(Screens.texts(activity).contains("Ad"));
            assertFalse(Screens.texts(activity).contains("Sample ad"));
            // A null app-open ad shows that none was loaded at all, not just hidden.
            assertNull(((ApplicationClass) activity.getApplication()).getActivityTracker().getAppOpenAd());
            home(activity);
            assertFalse(Screens.texts(activity).contains("Ad"));
            activity.getOnBackPressedDispatcher().onBackPressed();
            settle(1000);
            Dialog back = ShadowDialog.getLatestDialog();
            // Back may show no dialog at all, or one without the exit button; either way no exit
            // ad is offered.
            assertTrue(back == null || back.findViewById(R.id.exitButton) == null);
        } finally {
            com.android.billingclient.api.BillingClient.clearTestPurchases();
        }
    }

    @Test
    public void noAdRequestBeforeTheConsentFormIsAnswered() {
        // This makes the consent form required; the @After method clears it again.
        System.setProperty("ump.consent.required", "true");
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            agree(activity);
            Dialog form = ShadowDialog.getLatestDialog();
            List<String> formTexts = Screens.texts(form.getWindow().getDecorView());
            assertTrue(formTexts.toString(), form.isShowing() && formTexts.contains("Consent"));
            // While the form is open, no app-open ad has been loaded and no ad text is on screen.
            assertNull(((ApplicationClass) activity.getApplication()).getActivityTracker().getAppOpenAd());
            assertFalse(Screens.texts(activity).contains("Ad"));

            ((android.app.AlertDialog) form).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            settle(3000);
            assertEquals("[Ad, App open ad, Close]", adDialog().toString());
        }
    }

    /** Taps "agree" on the splash's privacy panel; consent, ad loads and the countdown follow. */
    private static void agree(VPNActivity activity) {
        // The three-second wait covers consent, the ad loads and the splash countdown.
        activity.findViewById(R.id.agree_button).performClick();
        settle(3000);
    }

    /** From the language screen the splash opened, back goes home. */
    private static void home(VPNActivity activity) {
        // Back is tapped only on the language screen, so the helper also works when the app is
        // already home; otherwise it only checks that home is shown.
        if (Screens.destination(activity).getId() == R.id.language_fr) {
            activity.findViewById(R.id.btn_back).performClick();
            settle(3000);
        }
        assertEquals(R.id.connectFragment, Screens.destination(activity).getId());
    }

    /** The native ad title shown in a row of the language list, or null. */
    private static String row(VPNActivity activity, int position) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.languages_list);
        // The row must already be laid out; findViewHolderForAdapterPosition returns null for a
        // row that is not.
        TextView ad = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.language_ad_title);
        // A hidden title gives null, so a row without an ad fails the caller's assertEquals
        // against the expected title.
        return ad.getVisibility() == View.VISIBLE ? ad.getText().toString() : null;
    }

    private static android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static View find(View v, Class<?> type) {
        // The search is depth-first and checks the view itself before its children, returning the
        // first match or null when none matches.
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
