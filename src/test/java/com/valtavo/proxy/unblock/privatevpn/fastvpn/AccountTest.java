/*
 * Robolectric tests that drive the account screens by clicking real views. Each test checks the
 * navigation destination and also queries the test backend over its HTTP API. Helpers walk from
 * home through Settings to sign-in or sign-up, and until pumps the main looper while waiting. New
 * addresses come from a shared counter, so accounts never collide. login, sessions and call act as
 * a second client, confirming server-side effects such as a revoked token, a changed password or a
 * deleted account.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import static com.valtavo.proxy.unblock.privatevpn.fastvpn.Screens.settle;

/**
 * The account screens, opened from Settings, against the backend stand-in: sign up, sign in, the
 * account page with its sessions (revoke another device's), sign out; the screens' errors; the
 * password reset flow; the account page's upgrade link; the gift box offer's Continue.
 */
@RunWith(AppTestRunner.class)
public class AccountTest {
    /**
     * Every account created here uses this password; the reset test checks that it stops working
     * after the change.
     */
    private static final String PASSWORD = "Secret#123";
    /**
     * A static counter, so the addresses stay unique across all test methods in the run.
     */
    private static final AtomicInteger USERS = new AtomicInteger();

    /** Later runs (first-run screens seen), online: the launcher start leads home. */
    @org.junit.Before
    public void online() {
        // Runs before each test, so every launch starts online with both first-run flags set.
        Screens.internet(true);
        // commit writes synchronously, so the flags are in place before the test launches the
        // activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_privacy_policy_shown", true).putBoolean("language_activity_shown", true).commit();
    }

    @Test
    public void signUpSignInRevokeAnotherSessionAndSignOut() throws Exception {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            String email = signUp(activity);
            // A second sign-in through the API, under another device name, creates the session to
            // revoke; its token is kept to check the revocation later.
            String otherToken = login(email, PASSWORD, "Other phone").getAsJsonObject("data").get("token").getAsString();

            signIn(activity, email, PASSWORD);
            assertEquals(R.id.accountFragment, Screens.destination(activity).getId());
            assertEquals(email, ((TextView) activity.findViewById(R.id.txtUserId)).getText().toString());

            // Sessions: the one sign-up made, the other device's, and this sign-in's (same device name).
            RecyclerView devices = activity.findViewById(R.id.devicesRecycler);
            // Waits on the adapter's count rather than on the rows, because the list may still be
            // collapsed while the sessions load.
            until(() -> devices.getAdapter().getItemCount() == 3);
            // Clicking the count label expands a folded list, so its rows get laid out as
            // children.
            if (devices.getVisibility() != View.VISIBLE) activity.findViewById(R.id.txtDevicesCount).performClick();
            settle(500);
            assertEquals(3, devices.getAdapter().getItemCount());
            // getChildAt reads laid-out rows, so this relies on all three rows fitting on screen;
            // row 0 must be this device.
            View first = devices.getChildAt(0), other = null;
            // The empty default makes the next assertion fail rather than throw if no device name
            // was stored.
            String thisDevice = PreferenceManager.getDefaultSharedPreferences(activity).getString("deviceName", "");
            assertEquals(thisDevice, ((TextView) first.findViewById(R.id.txtDeviceName)).getText().toString());
            assertEquals(View.VISIBLE, first.findViewById(R.id.txtThisDevice).getVisibility());
            // This device's row has no remove button, so the current session cannot be revoked
            // from the list.
            assertEquals(View.GONE, first.findViewById(R.id.btnRemoveSession).getVisibility());
            // Starts at 1 to skip this device's row; if several rows matched, the last one would
            // be kept.
            for (int i = 1; i < devices.getChildCount(); i++) {
                View row = devices.getChildAt(i);
                if (((TextView) row.findViewById(R.id.txtDeviceName)).getText().toString().equals("Other phone")) other = row;
            }
            assertNotNull(other);

            // The remove button opens a confirmation dialog, and the settle lets it show before it
            // is fetched.
            other.findViewById(R.id.btnRemoveSession).performClick();
            settle(300);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            // txtRemoveDevice confirms the removal, and the wait then holds until the list drops
            // to two.
            dialog.findViewById(R.id.txtRemoveDevice).performClick();
            until(() -> devices.getAdapter().getItemCount() == 2);
            // A 401 from the sessions endpoint with the old token proves the session was revoked
            // on the backend, not just removed from the list.
            assertEquals(401, sessions(otherToken).get("code").getAsInt());
            assertEquals(R.id.accountFragment, Screens.destination(activity).getId());
            assertEquals(2, devices.getAdapter().getItemCount());

            activity.findViewById(R.id.btnSignOut).performClick();
            settle(1000);
            assertEquals(R.id.signInFragment, Screens.destination(activity).getId());
            // Sign-out must leave the stored token empty; a missing key also reads as empty
            // through the default.
            assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("loginToken", ""));
        }
    }

    @Test
    public void wrongPasswordAndEmptyFieldShowTheScreensErrors() throws Exception {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            openSignUp(activity, R.id.btn_sign_in);
            // Only the e-mail is typed, so sign-up must stop on the missing password and stay on
            // its screen.
            type(activity, R.id.email, "someone" + USERS.incrementAndGet() + "@example.com");
            activity.findViewById(R.id.btnSignUp).performClick();
            settle(500);
            TextInputLayout passwordField = activity.findViewById(R.id.textInputLayout);
            // String.valueOf turns a null error into the text null, so a missing error fails the
            // comparison instead of throwing.
            assertEquals(activity.getString(R.string.alert_enter_password), String.valueOf(passwordField.getError()));
            assertEquals(R.id.signUpFragment, Screens.destination(activity).getId());

            // createAccount continues from this same sign-up screen and ends on sign-in.
            String email = createAccount(activity);
            signIn(activity, email, "Wrong#1234");
            assertEquals(R.id.signInFragment, Screens.destination(activity).getId());
            TextInputLayout layout = activity.findViewById(R.id.passwordLayout);
            // A wrong password shows the same message both on the field and as a toast.
            assertEquals(activity.getString(R.string.invalid_username), String.valueOf(layout.getError()));
            assertEquals(activity.getString(R.string.invalid_username), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void resetFlowChangesThePassword() throws Exception {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            String email = signUp(activity);

            // Starts from the sign-in screen that signUp left open.
            activity.findViewById(R.id.txtForgetPass).performClick();
            settle(500);
            assertEquals(R.id.forgetPasswordFragment, Screens.destination(activity).getId());
            type(activity, R.id.edtEmail, email);
            activity.findViewById(R.id.btnSendOTP).performClick();
            until(() -> at(activity, R.id.verifyOtpFragment));
            assertEquals(R.id.verifyOtpFragment, Screens.destination(activity).getId());

            // The test backend reports the last code it sent, so the test reads it directly
            // instead of an inbox.
            String otp = AppTestRunner.BACKEND.lastOtp(email);
            assertNotNull(otp);
            // A wrong code that always differs from the real one: 111111 if the real code is
            // 000000, otherwise 000000.
            type(activity, R.id.otpView, otp.equals("000000") ? "111111" : "000000");
            activity.findViewById(R.id.btnVerifyOTP).performClick();
            // A wrong code keeps the screen open and shows the error text.
            until(() -> activity.findViewById(R.id.txtIncorrectOtp).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.txtIncorrectOtp).getVisibility());
            assertEquals(R.id.verifyOtpFragment, Screens.destination(activity).getId());
            // setText replaces the wrong code with the real one.
            type(activity, R.id.otpView, otp);
            activity.findViewById(R.id.btnVerifyOTP).performClick();
            until(() -> at(activity, R.id.resetPasswordFragment));
            assertEquals(R.id.resetPasswordFragment, Screens.destination(activity).getId());

            String newPassword = "Newer#5678";
            type(activity, R.id.edtPassword, newPassword);
            type(activity, R.id.edtPassword1, newPassword);
            activity.findViewById(R.id.btnResetPassword).performClick();
            until(() -> at(activity, R.id.signInFragment));
            assertEquals(R.id.signInFragment, Screens.destination(activity).getId());
            // After the reset, the old password gets 401 from the API and the new one 200.
            assertEquals(401, login(email, PASSWORD, "Tester").get("code").getAsInt());
            assertEquals(200, login(email, newPassword, "Tester").get("code").getAsInt());
        }
    }

    @Test
    public void deleteAccountRemovesItOnTheBackend() throws Exception {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            String email = signUp(activity);
            signIn(activity, email, PASSWORD);
            assertEquals(R.id.accountFragment, Screens.destination(activity).getId());

            activity.findViewById(R.id.btnDeleteAccount).performClick();
            settle(300);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The cast to AlertDialog gives access to getButton; the positive button confirms the
            // deletion.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            until(() -> at(activity, R.id.signInFragment));
            assertEquals(R.id.signInFragment, Screens.destination(activity).getId());
            // A 404 from login means the account itself is gone, unlike the 401 a wrong password
            // gets.
            assertEquals(404, login(email, PASSWORD, "Tester").get("code").getAsInt());
        }
    }

    @Test
    public void myAccountOnceSignedInItsUpgradeLinkAndBackFromSignOutToSettings() {
        // Declared outside both try blocks so the second launch can compare against it.
        String email;
        // First launch: create an account and sign in; closing the controller ends this activity.
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            // Not signed in, "My account" leads to the sign-in screen.
            email = signUp(activity, R.id.btn_my_account);
            signIn(activity, email, PASSWORD);
            assertEquals(R.id.accountFragment, Screens.destination(activity).getId());
        }
        // Second launch: a new activity must find the stored sign-in, so My account opens the
        // account page directly.
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            openSettings(activity);
            activity.findViewById(R.id.btn_my_account).performClick();
            until(() -> at(activity, R.id.accountFragment));
            assertEquals(email, ((TextView) activity.findViewById(R.id.txtUserId)).getText().toString());

            activity.findViewById(R.id.txtPackageUpgrade).performClick();
            until(() -> at(activity, R.id.premiumFragment));
            // isShown holds only if the card and all its ancestors are visible.
            assertTrue(activity.findViewById(R.id.planOneWeekCard).isShown());

            // Sign out leaves the account page: back from sign-in returns to Settings.
            activity.getOnBackPressedDispatcher().onBackPressed();
            // Back from the premium screen returns to the account page.
            until(() -> at(activity, R.id.accountFragment));
            activity.findViewById(R.id.btnSignOut).performClick();
            until(() -> at(activity, R.id.signInFragment));
            // Back from sign-in skips the account page that sign-out left and returns to Settings.
            activity.getOnBackPressedDispatcher().onBackPressed();
            settle(1000);
            assertEquals(R.id.settingsFragment, Screens.destination(activity).getId());
        }
    }

    /** From the launcher start: Settings, the given row (it opens sign-in), then a new account; lands on sign-in. */
    private static String signUp(VPNActivity activity, int settingsRow) {
        // Ends on the sign-in screen with a new account, whose address is returned.
        openSignUp(activity, settingsRow);
        return createAccount(activity);
    }

    private static String signUp(VPNActivity activity) {
        // Defaults to the Sign in row of Settings.
        return signUp(activity, R.id.btn_sign_in);
    }

    /** Home as the splash leaves it, its full-screen ads closed as the user would. */
    private static void home(VPNActivity activity) {
        // Each pass closes any open full-screen ad by its Close text before checking for home,
        // since ads can keep appearing while the test waits.
        until(() -> {
            Dialog ad = ShadowDialog.getLatestDialog();
            // Searches only a dialog that is still showing, so a dismissed latest dialog gives
            // null.
            View close = ad != null && ad.isShowing() ? find(ad.getWindow().getDecorView(), "Close") : null;
            if (close != null) close.performClick();
            return at(activity, R.id.connectFragment);
        });
    }

    /**
     * A depth-first search for a TextView whose text equals text exactly; returns the first match,
     * or null if there is none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        // The instanceof test in the loop condition makes the loop run zero times for leaf views.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Home, then its menu button opens Settings. */
    private static void openSettings(VPNActivity activity) {
        home(activity);
        // The menu button on home opens Settings.
        activity.findViewById(R.id.imgMenu).performClick();
        until(() -> at(activity, R.id.settingsFragment));
        assertEquals(R.id.settingsFragment, Screens.destination(activity).getId());
    }

    /** Settings' row to the sign-in screen, then its "create account" link. */
    private static void openSignUp(VPNActivity activity, int settingsRow) {
        openSettings(activity);
        // settingsRow must be a row that leads to sign-in.
        activity.findViewById(settingsRow).performClick();
        until(() -> at(activity, R.id.signInFragment));
        assertEquals(R.id.signInFragment, Screens.destination(activity).getId());
        // The create-account link is a span inside the text, not a view of its own, so the test
        // calls the first ClickableSpan directly.
        TextView link = activity.findViewById(R.id.txtCreateAccount);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        until(() -> at(activity, R.id.signUpFragment));
        assertEquals(R.id.signUpFragment, Screens.destination(activity).getId());
    }

    /** Fills in the sign-up screen with a new account; lands on sign-in. */
    private static String createAccount(VPNActivity activity) {
        String email = "user" + USERS.incrementAndGet() + "@example.com";
        type(activity, R.id.email, email);
        type(activity, R.id.password, PASSWORD);
        type(activity, R.id.password1, PASSWORD);
        activity.findViewById(R.id.btnSignUp).performClick();
        // A successful sign-up ends on the sign-in screen, not on the account page.
        until(() -> at(activity, R.id.signInFragment));
        assertEquals(R.id.signInFragment, Screens.destination(activity).getId());
        return email;
    }

    private static void signIn(VPNActivity activity, String email, String password) {
        type(activity, R.id.edtEmail, email);
        type(activity, R.id.edtPassword, password);
        // Clears earlier toasts so an old toast cannot end the wait below.
        ShadowToast.reset();
        activity.findViewById(R.id.btnLogin).performClick();
        // Waits for either outcome: success lands on the account page, and failure shows a toast.
        until(() -> at(activity, R.id.accountFragment) || ShadowToast.getTextOfLatestToast() != null);
    }

    private static void type(VPNActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        // The short settle lets text watchers react before the next step.
        settle(300);
    }

    /** A sign-in on the stand-in from another device, through its HTTP API. */
    private static JsonObject login(String email, String password, String device) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        body.addProperty("device_name", device);
        // Posts JSON to the login endpoint and returns the parsed reply whatever its HTTP status;
        // callers read code from the body.
        return call(new Request.Builder().url(AppTestRunner.BACKEND.url() + "/api/android/auth/login")
                .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build());
    }

    /**
     * Lists sessions under the given bearer token, which tells whether that token still works.
     */
    private static JsonObject sessions(String token) throws Exception {
        return call(new Request.Builder().url(AppTestRunner.BACKEND.url() + "/api/android/auth/sessions")
                .header("Authorization", "Bearer " + token).build());
    }

    private static JsonObject call(Request request) throws Exception {
        // try-with-resources closes the response; a body that is not a JSON object throws.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds (at most 20 s of real time), then a little more. */
    private static void until(BooleanSupplier condition) {
        // A wall-clock deadline: settle advances the looper, so only real time can bound the loop
        // at 20 s.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) settle(100);
        // The extra settle lets work queued by the last step run. On timeout the loop exits
        // without error, leaving the next assertion to fail.
        settle(300);
    }

    private static boolean at(VPNActivity activity, int destination) {
        // A missing destination counts as not being there.
        return Screens.destination(activity) != null && Screens.destination(activity).getId() == destination;
    }
}
