/*
 * The view model alias and the state classes the auth screens receive, with the StepState codes
 * kept in StatusCodes.
 */
package signup

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.LoginSessionsResponse

/** The auth view model under the name the account, forgot- and new-password screens use. */
typealias SignUpViewModel = account.AccountViewModel

/**
 * States of the account page, forgot password and new password. Plain classes: each state is a new
 * object, so the same message twice still reaches the screen. Not sealed: the forgot- and
 * new-password screens handle only the states they get.
 */
abstract class SignUpUiState {
    class LoadingState : SignUpUiState()

    /** A step done: [code] is one of [StatusCodes]; [email] is the address a code was sent to. */
    class StepState(val code: Int, val email: String = "") : SignUpUiState()

    /**
     * response may be null, so a renderer must handle a missing sessions payload.
     */
    class SessionsState(val response: LoginSessionsResponse?) : SignUpUiState()

    /**
     * message is carried as given, with no code attached.
     */
    class ErrorState(val message: String) : SignUpUiState()
}

/** Codes of [SignUpUiState.StepState]. */
object StatusCodes {
    /** A call on the signed-in account succeeded (the account page then reloads its sessions). */
    const val LOGIN_SUCCESS = 200

    /** This device was signed out. */
    const val DEVICE_REMOVED_SUCCESS = 201

    /**
     * Screens tell steps apart by this integer alone, so every code in this object must stay
     * distinct.
     */
    const val ACCOUNT_DELETED = 202

    /** A reset code was e-mailed. */
    const val OTP_SENT = 203

    /** The password was changed. */
    const val PASSWORD_RESET = 204
}
