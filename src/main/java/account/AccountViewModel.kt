/*
 * Turns each account action into one coroutine call to the back end and maps the reply to a screen
 * state posted on the shared state flow. An early validation failure posts its error at once;
 * otherwise an action posts a loading state and then one result. Replies are judged by the code
 * field of the response body, not the HTTP status. Retrofit gives a null body for non-2xx replies,
 * so those land in the generic-message branches. Sign-in writes the session to the repository and
 * the preferences, while sign-out and account deletion remove the isLogin flag.
 */
package account

import android.os.Build
import androidx.lifecycle.viewModelScope
import app.servers.AccountManager
import app.servers.LogoutCoroutine
import app.ui.UiState
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.OperationResult
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.ForgotPasswordRequest
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.LoginRequest
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.RegisterRequest
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.ResetPasswordRequest
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.VerifyOtpRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import prefs.AppPreferences
import signup.StatusCodes
import d5.AuthStep
import signup.SignUpUiState as AccountState
import auth.SignUpUiState as SignUpState

/**
 * The one view model of the account screens (sign up, sign in, account page, forgot password,
 * code check, new password), over the back end's api/android/auth/ endpoints. Each screen has its
 * own instance and reads the states of its own family: sign-up auth.SignUpUiState; sign-in and the
 * code screen d5.SignUpUiState; the account page, forgot and new password signup.SignUpUiState.
 * Every call on a signed-in account sends "Bearer " + loginToken as the caller gives it. The
 * messages the screens match against fields are their own string resources.
 */
class AccountViewModel(val repository: AccountManager) : app.ui.ViewModel() {

    /**
     * Both are read through the repository on every access rather than kept here.
     */
    private val context get() = repository.context
    private val api get() = repository.apiService

    /** The device name sent at sign-in; the account page puts the session of this name first. */
    private val deviceName: String
        get() = (Build.MANUFACTURER + " " + Build.MODEL).trim()

    /**
     * Every screen update goes through here, wrapped as the data of a UiState on the base class's
     * stateFlow; tryEmit does not suspend.
     */
    private fun post(state: Any) {
        stateFlow.tryEmit(UiState(data = state))
    }

    private fun text(id: Int): String = context.getString(id)

    /** The first check of the shared validator that fails, or null. */
    private fun validate(email: String, password: String, confirmation: String): String? {
        // A throwaway sink that starts as Loading. validateRegistration is expected to leave an
        // Error in it when a check fails, and to return true when all checks pass.
        val result = MutableStateFlow<OperationResult<*>>(OperationResult.Loading<Any>())
        if (repository.validateRegistration(result, email, password, confirmation)) return null
        // If the validator refused but left no Error message, the generic text is returned.
        return (result.value as? OperationResult.Error<*>)?.message ?: text(R.string.something_went_wrong_try_again)
    }

    private fun launchCall(onError: (String) -> Unit, block: suspend () -> Unit) {
        // Runs in the view model's scope, so the call ends when the view model is cleared.
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                // Rethrown so cancellation ends the coroutine normally instead of posting an error
                // to a screen that is gone.
                throw e
            } catch (e: Exception) {
                // Any other exception, such as a network failure, reaches the screen only as the
                // generic text; its own message is dropped.
                onError(text(R.string.something_went_wrong_try_again))
            }
        }
    }

    // --- sign up -----------------------------------------------------------------------------

    fun signUp(email: String, password: String, confirmPassword: String, productId: String? = null, purchaseToken: String? = null) {
        // The e-mail is trimmed for both the check and the request, while the passwords are passed
        // as typed.
        val error = validate(email.trim(), password, confirmPassword)
        if (error != null) {
            post(SignUpState.Error(error))
            return
        }
        post(SignUpState.Loading())
        launchCall({ post(SignUpState.Error(it)) }) {
            // An empty product id or purchase token is sent as null.
            val body = api.register(
                RegisterRequest(
                    email.trim(), password, confirmPassword, deviceName,
                    productId?.takeIf { it.isNotEmpty() }, purchaseToken?.takeIf { it.isNotEmpty() }
                )
            ).body()
            // A null body, as from a non-2xx reply, gives a null code and falls to the else
            // branch.
            when (body?.code) {
                200 -> post(SignUpState.Success())
                409 -> post(SignUpState.Error(text(R.string.email_already_in_use)))
                // For 422 the server message is shown unless it contains "email" in any case; in
                // that case, or when it is null, the local text is used. Example: "Password too
                // short" is shown as is, while "The Email is invalid" becomes
                // invalid_email_format.
                422 -> post(SignUpState.Error(body?.message?.takeIf { !it.contains("email", true) } ?: text(R.string.invalid_email_format)))
                else -> post(SignUpState.Error(body?.message ?: text(R.string.something_went_wrong_try_again)))
            }
        }
    }

    // --- sign in -----------------------------------------------------------------------------

    /** Signs in and keeps the session (token, e-mail, name, device) in the preferences. */
    fun login(email: String, password: String) {
        // Sign-in has no confirmation input, so the validator gets the fixed text "skip" in that
        // slot.
        val error = validate(email.trim(), password, "skip")
        if (error != null) {
            post(d5.ErrorState(AuthStep.SIGN_IN, error))
            return
        }
        post(d5.LoadingState())
        launchCall({ post(d5.ErrorState(AuthStep.SIGN_IN, it)) }) {
            // Read once so the request and the saved session name use the same value.
            val device = deviceName
            val body = api.login(LoginRequest(email.trim(), password, device)).body()
            val token = body?.data?.token
            // Success needs both code 200 and a token; a 200 without a token falls through to the
            // message mapping below.
            if (body?.code == 200 && token != null) {
                // Server values win; the typed e-mail and the local device name are used only when
                // the reply lacks them.
                repository.saveSession(body.data?.user?.email ?: email.trim(), token, body.data?.session?.name ?: device)
                // If the preferences object is null, this write is skipped, but the session is
                // still saved and success still posted.
                AppPreferences.sharedPreferences?.edit()
                    ?.putString("userName", body.data?.user?.name ?: "")
                    ?.putBoolean("isLogin", true)
                    ?.apply()
                post(d5.SuccessState(AuthStep.SIGN_IN, token))
                // Leaves the block so the error mapping below never runs after a success.
                return@launchCall
            }
            val message = when (body?.code) {
                422 -> text(R.string.invalid_email)
                404 -> text(R.string.no_account_found)
                401 -> text(R.string.invalid_username)
                else -> body?.message ?: text(R.string.something_went_wrong_try_again)
            }
            post(d5.ErrorState(AuthStep.SIGN_IN, message))
        }
    }

    // --- account page ------------------------------------------------------------------------

    /** An account call's failure: a refused token means the user is not signed in (any more). */
    private fun accountError(code: Int?, message: String?) {
        // A 401 always shows the local not-signed-in text and ignores the server message.
        if (code == 401) {
            post(AccountState.ErrorState(text(R.string.user_not_login)))
        } else {
            post(AccountState.ErrorState(message ?: text(R.string.something_went_wrong_try_again)))
        }
    }

    fun startLoginSessions(authorizationToken: String) {
        post(AccountState.LoadingState())
        launchCall({ post(AccountState.ErrorState(it)) }) {
            // The token goes into the Authorization header exactly as passed, and the whole reply
            // body goes into the sessions state.
            val body = api.getLoginSessions(authorizationToken).body()
            if (body?.code == 200) post(AccountState.SessionsState(body)) else accountError(body?.code, body?.message)
        }
    }

    /** Ends another device's session; the list is then loaded again (code LOGIN_SUCCESS). */
    fun revokeSession(token: String, url: String) {
        post(AccountState.LoadingState())
        launchCall({ post(AccountState.ErrorState(it)) }) {
            // url names the session to end and is used as the request address, as Retrofit's @Url
            // does.
            val body = api.revokeSession(token, url).body()
            if (body?.code == 200) post(AccountState.StepState(StatusCodes.LOGIN_SUCCESS)) else accountError(body?.code, body?.message)
        }
    }

    /** Signs this device out on the server (app.servers.LogoutCoroutine) and forgets the session. */
    fun signOut(token: String) {
        viewModelScope.launch {
            // The producer hands its scope to LogoutCoroutine. take(2) stops after two values, a
            // Loading followed by a Success or an Error, and then cancels the flow.
            callbackFlow<OperationResult<Any>> { LogoutCoroutine(repository, token).run(this) }.take(2).collect {
                when (it) {
                    is OperationResult.Loading -> post(AccountState.LoadingState())
                    is OperationResult.Success -> {
                        // Only the isLogin flag is removed here.
                        AppPreferences.sharedPreferences?.edit()?.remove("isLogin")?.apply()
                        post(AccountState.StepState(StatusCodes.DEVICE_REMOVED_SUCCESS))
                    }
                    is OperationResult.Error -> post(AccountState.ErrorState(it.message ?: text(R.string.something_went_wrong_try_again)))
                }
            }
        }
    }

    fun startAccountDeletion(accessToken: String) {
        post(AccountState.LoadingState())
        launchCall({ post(AccountState.ErrorState(it)) }) {
            val body = api.deleteAccount(accessToken).body()
            if (body?.code == 200) {
                // The stored session is cleared before the flag is removed and before the screen
                // hears of the deletion.
                repository.clearSession()
                AppPreferences.sharedPreferences?.edit()?.remove("isLogin")?.apply()
                post(AccountState.StepState(StatusCodes.ACCOUNT_DELETED))
            } else {
                accountError(body?.code, body?.message)
            }
        }
    }

    /**
     * The same call under a second name.
     */
    fun deleteAccount(token: String) = startAccountDeletion(token)

    // --- password reset ----------------------------------------------------------------------

    /**
     * Asks for a code by e-mail. From the forgot-password screen (fromForgetScreen) the answer is a
     * step with the e-mail; from the code screen (resend) it is the code-sent step.
     */
    fun startReSetPassword(email: String, fromForgetScreen: Boolean) {
        // One error sink serves both launch failures and coded replies, so each screen gets errors
        // in its own state family.
        val fail: (String) -> Unit = {
            post(if (fromForgetScreen) AccountState.ErrorState(it) else d5.ErrorState(AuthStep.SEND_OTP, it))
        }
        post(if (fromForgetScreen) AccountState.LoadingState() else d5.LoadingState())
        launchCall(fail) {
            val body = api.forgotPassword(ForgotPasswordRequest(email.trim())).body()
            when {
                body?.code == 200 ->
                    post(if (fromForgetScreen) AccountState.StepState(StatusCodes.OTP_SENT, email.trim()) else d5.SuccessState(AuthStep.SEND_OTP))
                body?.code == 404 -> fail(text(R.string.no_account_found))
                body?.code == 422 -> fail(text(R.string.invalid_email))
                else -> fail(body?.message ?: text(R.string.something_went_wrong_try_again))
            }
        }
    }

    /** Checks the e-mailed code; the answer carries the reset token. */
    fun verifyOtp(email: String, otp: String) {
        // Codes shorter than six characters, for example "12345", are rejected without a call;
        // longer ones go to the server unchanged.
        if (otp.length < 6) {
            post(d5.ErrorState(AuthStep.VERIFY_OTP, text(R.string.invalid_otp)))
            return
        }
        post(d5.LoadingState())
        launchCall({ post(d5.ErrorState(AuthStep.VERIFY_OTP, it)) }) {
            val body = api.verifyOtp(VerifyOtpRequest(email.trim(), otp)).body()
            val token = body?.data?.token
            if (body?.code == 200 && token != null) {
                // This token is the one startReSetPasswordByToken later sends.
                post(d5.SuccessState(AuthStep.VERIFY_OTP, token))
            } else {
                // 422 maps to the local invalid-code text; any other failure shows the server
                // message or the generic one.
                post(d5.ErrorState(AuthStep.VERIFY_OTP, if (body?.code == 422) text(R.string.invalid_otp) else body?.message ?: text(R.string.something_went_wrong_try_again)))
            }
        }
    }

    /** Sets the new password with the reset token (the screen has checked the confirmation). */
    fun startReSetPasswordByToken(token: String, password: String, fromResetScreen: Boolean) {
        post(AccountState.LoadingState())
        launchCall({ post(AccountState.ErrorState(it)) }) {
            // The password is sent untrimmed together with the token from verifyOtp.
            val body = api.resetPassword(ResetPasswordRequest(token, password)).body()
            if (body?.code == 200) {
                post(AccountState.StepState(StatusCodes.PASSWORD_RESET))
            } else {
                post(AccountState.ErrorState(body?.message ?: text(R.string.something_went_wrong_try_again)))
            }
        }
    }
}
