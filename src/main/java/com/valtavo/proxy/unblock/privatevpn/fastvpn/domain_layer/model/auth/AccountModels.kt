package com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth

import androidx.annotation.Keep
import com.squareup.moshi.Json

/** Sign-up body (POST api/android/auth/register); the last Play purchase is linked to the account. */
@Keep
data class RegisterRequest(
    val email: String,
    val password: String,
    @Json(name = "password_confirmation") val passwordConfirmation: String,
    @Json(name = "device_name") val deviceName: String,
    @Json(name = "product_id") val productId: String? = null,
    @Json(name = "purchase_token") val purchaseToken: String? = null
)

/** Sign-in body (POST api/android/auth/login). */
@Keep
data class LoginRequest(
    val email: String,
    val password: String,
    @Json(name = "device_name") val deviceName: String
)

/** Answer to sign-up and sign-in: code in the body (200 ok), data holds the bearer token. */
@Keep
data class AuthResponse(val code: Int? = null, val message: String? = null, val data: AuthData? = null)

@Keep
data class AuthData(
    val token: String? = null,
    val user: AuthUser? = null,
    val session: LoginSessionsResponse.SessionData? = null
)

@Keep
data class AuthUser(val id: Int? = null, val name: String? = null, val email: String? = null)

/** Forgot-password body (POST api/android/auth/forgot-password): the code is e-mailed. */
@Keep
data class ForgotPasswordRequest(val email: String)

/** Code check (POST api/android/auth/verify-otp); the answer's data.token is the reset token. */
@Keep
data class VerifyOtpRequest(val email: String, val otp: String)

@Keep
data class VerifyOtpResponse(val code: Int? = null, val message: String? = null, val data: ResetToken? = null)

@Keep
data class ResetToken(val token: String? = null)

/** New password with the reset token (POST api/android/auth/reset-password). */
@Keep
data class ResetPasswordRequest(
    val token: String,
    val password: String,
    @Json(name = "password_confirmation") val passwordConfirmation: String? = null
)
