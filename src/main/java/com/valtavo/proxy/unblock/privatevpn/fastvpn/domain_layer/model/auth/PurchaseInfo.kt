package com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.auth

import androidx.annotation.Keep
import com.squareup.moshi.Json

/** A Play purchase sent to the back end for validation. */
@Keep
data class PurchaseInfoRequest(
    @Json(name = "product_id") val productId: String,
    @Json(name = "purchase_token") val purchaseToken: String
)

/** The back end's validation verdict; data.data holds the subscription details. */
@Keep
data class PurchaseInfoResponse(val code: Int? = null, val message: String? = null, val data: PurchaseData? = null)

@Keep
data class PurchaseData(val data: PurchaseDetails? = null)

@Keep
data class PurchaseDetails(val expiryTimeMillis: String? = null, val priceAmountMicros: String? = null)

/** A Play Integrity token sent to the back end for its verdict. */
@Keep
data class IntegrityRequest(@Json(name = "integrity_token") val integrityToken: String)

/** The integrity verdict the back end decodes from a Play Integrity token. */
@Keep
data class IntegrityResponse(val tokenPayloadExternal: TokenPayloadExternal? = null)

@Keep
data class TokenPayloadExternal(val appIntegrity: AppIntegrity, val deviceIntegrity: DeviceIntegrity)

@Keep
data class AppIntegrity(val appRecognitionVerdict: String? = null, val packageName: String? = null)

@Keep
data class DeviceIntegrity(val deviceRecognitionVerdict: List<String> = ArrayList())
