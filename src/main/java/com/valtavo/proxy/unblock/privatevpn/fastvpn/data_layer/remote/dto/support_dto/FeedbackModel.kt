package com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.support_dto

import androidx.annotation.Keep

/** A feedback / location request / protocol request sent to the support endpoint. */
@Keep
data class FeedbackModel(
    val deviceInfo: Any? = null,
    val type: String? = null,
    val email: String? = null,
    val message: String? = null,
    val server: Any? = null,
    val isp: String? = null,
    val screen: String? = null,
    val appVersion: String? = null,
    val date: String? = null,
    val extra: String? = null
)

/** Body of the feedback request. */
@Keep
data class Message(val message: FeedbackModel)

/** Plain status reply of the back end (code and message in the body). */
@Keep
data class StatusResponse(val code: Int? = null, val message: String? = null)
