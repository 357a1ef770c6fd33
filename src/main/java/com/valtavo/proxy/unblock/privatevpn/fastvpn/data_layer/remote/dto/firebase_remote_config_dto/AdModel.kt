package com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.firebase_remote_config_dto

import androidx.annotation.Keep

/** One remote-config slot: whether it is on, and its id (or URL / key) text. */
@Keep
data class AdModel(var show: Boolean = false, var adId: String = "")
