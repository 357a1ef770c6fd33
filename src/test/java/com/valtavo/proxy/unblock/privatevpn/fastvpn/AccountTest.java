package com.valtavo.proxy.unblock.privatevpn.fastvpn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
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
 * The account screens against the backend stand-in: sign up, sign in, the account page with its
 * sessions (revoke another device's), sign out; the screens' errors; the password reset flow.
 */
@RunWith(AppTestRunner.class)
public class AccountTest {
    private static final String PASSWORD = "Secret#123";
    private static final AtomicInteger USERS = new AtomicInteger();

    @Test
    public void signUpSignInRevokeAnotherSessionAndSignOut() throws Exception {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            String email = signUp(activity);
            String otherToken = login(email, PASSWORD, "Other phone").getAsJsonObject("data").get("token").getAsString();

            signIn(activity, email, PASSWORD);
            assertEquals(R.id.accountFragment, Screens.destination(activity).getId());
            assertEquals(email, ((TextView) activity.findViewById(R.id.txtUserId)).getText().toString());

            // Sessions: the one sign-up made, the other device's, and this sign-in's (same device name).
            RecyclerView devices = activity.findViewById(R.id.devicesRecycler);
            until(() -> devices.getAdapter().getItemCount() == 3);
            if (devices.getVisibility() != View.VISIBLE) activity.findViewById(R.id.txtDevicesCount).performClick();
            settle(500);
            assertEquals(3, devices.getAdapter().getItemCount());
            View first = devices.getChildAt(0), other = null;
            String thisDevice = PreferenceManager.getDefaultSharedPreferences(activity).getString("deviceName", "");
            assertEquals(thisDevice, ((TextView) first.findViewById(R.id.txtDeviceName)).getText().toString());
            assertEquals(View.VISIBLE, first.findViewById(R.id.txtThisDevice).getVisibility());
            assertEquals(View.GONE, first.findViewById(R.id.btnRemoveSession).getVisibility());
            for (int i = 1; i < devices.getChildCount(); i++) {
                View row = devices.getChildAt(i);
                if (((TextView) row.findViewById(R.id.txtDeviceName)).getText().toString().equals("Other phone")) other = row;
            }
            assertNotNull(other);

            other.findViewById(R.id.btnRemoveSession).performClick();
            settle(300);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            dialog.findViewById(R.id.txtRemoveDevice).performClick();
            until(() -> devices.getAdapter().getItemCount() == 2);
            assertEquals(401, sessions(otherToken).get("code").getAsInt());
            assertEquals(R.id.accountFragment, Screens.destination(activity).getId());
            assertEquals(2, devices.getAdapter().getItemCount());

            activity.findViewById(R.id.btnSignOut).performClick();
            settle(1000);
            assertEquals(R.id.signInFragment, Screens.destination(activity).getId());
            assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("loginToken", ""));
        }
    }

    @Test
    public void wrongPasswordAndEmptyFieldShowTheScreensErrors() throws Exception {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            navigate(activity, R.id.signUpFragment);
            type(activity, R.id.email, "someone" + USERS.incrementAndGet() + "@example.com");
            activity.findViewById(R.id.btnSignUp).performClick();
            settle(500);
            TextInputLayout passwordField = activity.findViewById(R.id.textInputLayout);
            assertEquals(activity.getString(R.string.alert_enter_password), String.valueOf(passwordField.getError()));
            assertEquals(R.id.signUpFragment, Screens.destination(activity).getId());

            String email = signUp(activity);
            signIn(activity, email, "Wrong#1234");
            assertEquals(R.id.signInFragment, Screens.destination(activity).getId());
            TextInputLayout layout = activity.findViewById(R.id.passwordLayout);
            assertEquals(activity.getString(R.string.invalid_username), String.valueOf(layout.getError()));
            assertEquals(activity.getString(R.string.invalid_username), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void resetFlowChangesThePassword() throws Exception {
        try (ActivityController<VPNActivity> controller = Screens.launch()) {
            VPNActivity activity = controller.get();
            String email = signUp(activity);

            activity.findViewById(R.id.txtForgetPass).performClick();
            settle(500);
            assertEquals(R.id.forgetPasswordFragment, Screens.destination(activity).getId());
            type(activity, R.id.edtEmail, email);
            activity.findViewById(R.id.btnSendOTP).performClick();
            until(() -> at(activity, R.id.verifyOtpFragment));
            assertEquals(R.id.verifyOtpFragment, Screens.destination(activity).getId());

            String otp = AppTestRunner.BACKEND.lastOtp(email);
            assertNotNull(otp);
            type(activity, R.id.otpView, otp.equals("000000") ? "111111" : "000000");
            activity.findViewById(R.id.btnVerifyOTP).performClick();
            until(() -> activity.findViewById(R.id.txtIncorrectOtp).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.txtIncorrectOtp).getVisibility());
            assertEquals(R.id.verifyOtpFragment, Screens.destination(activity).getId());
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
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            until(() -> at(activity, R.id.signInFragment));
            assertEquals(R.id.signInFragment, Screens.destination(activity).getId());
            assertEquals(404, login(email, PASSWORD, "Tester").get("code").getAsInt());
        }
    }

    /** Opens sign-up (Settings' buttons only toast), creates a new account and lands on sign-in. */
    private static String signUp(VPNActivity activity) {
        navigate(activity, R.id.signUpFragment);
        String email = "user" + USERS.incrementAndGet() + "@example.com";
        type(activity, R.id.email, email);
        type(activity, R.id.password, PASSWORD);
        type(activity, R.id.password1, PASSWORD);
        activity.findViewById(R.id.btnSignUp).performClick();
        until(() -> at(activity, R.id.signInFragment));
        assertEquals(R.id.signInFragment, Screens.destination(activity).getId());
        return email;
    }

    private static void signIn(VPNActivity activity, String email, String password) {
        type(activity, R.id.edtEmail, email);
        type(activity, R.id.edtPassword, password);
        ShadowToast.reset();
        activity.findViewById(R.id.btnLogin).performClick();
        until(() -> at(activity, R.id.accountFragment) || ShadowToast.getTextOfLatestToast() != null);
    }

    private static void type(VPNActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        settle(300);
    }

    private static void navigate(VPNActivity activity, int destination) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavHostFragment) {
                ((NavHostFragment) f).getNavController().navigate(destination);
            }
        }
        settle(1000);
        assertEquals(destination, Screens.destination(activity).getId());
    }

    /** A sign-in on the stand-in from another device, through its HTTP API. */
    private static JsonObject login(String email, String password, String device) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        body.addProperty("device_name", device);
        return call(new Request.Builder().url(AppTestRunner.BACKEND.url() + "/api/android/auth/login")
                .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build());
    }

    private static JsonObject sessions(String token) throws Exception {
        return call(new Request.Builder().url(AppTestRunner.BACKEND.url() + "/api/android/auth/sessions")
                .header("Authorization", "Bearer " + token).build());
    }

    private static JsonObject call(Request request) throws Exception {
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds (at most 20 s of real time), then a little more. */
    private static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) settle(100);
        settle(300);
    }

    private static boolean at(VPNActivity activity, int destination) {
        return Screens.destination(activity) != null && Screens.destination(activity).getId() == destination;
    }
}
