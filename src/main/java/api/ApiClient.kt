/*
 * Declares the app's HTTP calls for Retrofit. The account and integrity endpoints use fixed
 * relative paths, while look-ups, the server list, feedback and purchase checks take
 * caller-supplied addresses through @Url. Every call is a suspend function returning Response, so
 * a non-2xx reply does not throw: body() is null and the status stays on the Response. Network
 * failures still throw. Calls acting on a signed-in account take the Authorization header value as
 * a ready string.
 */
package api

import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.location_dto.LocationResponseNew
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.location_dto.PublicIpResponse
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.location_dto.ReverseGeocodeResponse
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.server_res_dto.ServerResponseModel
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.Message
import com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto.StatusResponse
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.AuthResponse
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.ForgotPasswordRequest
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.IntegrityRequest
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.IntegrityResponse
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.PurchaseInfoRequest
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.LoginRequest
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.LoginSessionsResponse
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.PurchaseInfoResponse
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.RegisterRequest
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.ResetPasswordRequest
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.VerifyOtpRequest
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth.VerifyOtpResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/** The app's Retrofit service: its back end and the outside IP / location look-ups. */
interface ApiClient {
    @GET
    suspend fun get(@Url url: String): Response<LocationResponseNew>

    /**
     * Same reply type as get; only the address the caller passes differs.
     */
    @GET
    suspend fun getIpInfo(@Url url: String): Response<LocationResponseNew>

    /**
     * The reply is parsed as PublicIpResponse, whatever service the address points at.
     */
    @GET
    suspend fun getPublicIp(@Url url: String): Response<PublicIpResponse>

    @GET
    suspend fun getReverseGeocode(@Url url: String): Response<ReverseGeocodeResponse>

    /**
     * Both headers are sent exactly as passed, and the User-Agent given here applies to this call.
     */
    @GET
    suspend fun getServerList(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("X-Api-Key") key: String
    ): Response<ServerResponseModel>

    /**
     * The message is serialized as the request body by the converter of the Retrofit instance.
     */
    @POST
    suspend fun sendFeedback(@Url url: String, @Body message: Message): Response<StatusResponse>

    /**
     * A relative path resolved against the base URL. The token must already carry any prefix the
     * server expects.
     */
    @POST("api/android/auth/logout")
    suspend fun logout(@Header("Authorization") token: String): Response<StatusResponse>

    /**
     * The purchase check goes to an address the caller chooses, with the purchase details as the
     * body.
     */
    @POST
    suspend fun validatePurchase(@Url url: String, @Body request: PurchaseInfoRequest): Response<PurchaseInfoResponse>

    /**
     * register and login both return AuthResponse, whose code field callers read rather than the
     * HTTP status.
     */
    @POST("api/android/auth/register")
    suspend fun register(@Body request: RegisterRequest): Response<AuthResponse>

    @POST("api/android/auth/login")
    suspend fun login(@Body request: LoginRequest): Response<AuthResponse>

    /**
     * Lists the sessions of the account the header's token belongs to.
     */
    @GET("api/android/auth/sessions")
    suspend fun getLoginSessions(@Header("Authorization") token: String): Response<LoginSessionsResponse>

    /**
     * A DELETE sent to a caller-given address that names the session to end, authorized by the
     * header.
     */
    @DELETE
    suspend fun revokeSession(@Header("Authorization") token: String, @Url url: String): Response<StatusResponse>

    /**
     * Has no body; the token alone picks the account.
     */
    @DELETE("api/android/auth/account")
    suspend fun deleteAccount(@Header("Authorization") token: String): Response<StatusResponse>

    /**
     * These three calls take no Authorization header; the e-mail, the code and the reset token
     * travel in the bodies.
     */
    @POST("api/android/auth/forgot-password")
    suspend fun forgotPassword(@Body request: ForgotPasswordRequest): Response<StatusResponse>

    /**
     * Its reply carries the reset token that resetPassword needs.
     */
    @POST("api/android/auth/verify-otp")
    suspend fun verifyOtp(@Body request: VerifyOtpRequest): Response<VerifyOtpResponse>

    @POST("api/android/auth/reset-password")
    suspend fun resetPassword(@Body request: ResetPasswordRequest): Response<StatusResponse>

    /**
     * A fixed path like the auth calls, so it always goes to the base URL's host.
     */
    @POST("api/android/integrity/verify")
    suspend fun verifyIntegrity(@Body request: IntegrityRequest): Response<IntegrityResponse>
}

/** The same service under the name some callers use. */
typealias ApiService = ApiClient
