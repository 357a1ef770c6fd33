package com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth

import androidx.annotation.Keep
import com.squareup.moshi.Json

/** The signed-in account's sessions (GET api/android/auth/sessions), one per device. */
@Keep
data class LoginSessionsResponse(
    val code: Int? = null,
    val message: String? = null,
    val data: List<SessionData>? = null
) {
    /** One device session; name is the device name sent at sign-in. */
    @Keep
    data class SessionData(
        val id: Int = 0,
        val name: String? = null,
        @Json(name = "created_at") val createdAt: String? = null,
        @Json(name = "last_used_at") val lastUsedAt: String? = null,
        val current: Boolean = false
    )
}
