package com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto

/** An encrypted payload as the backend sends it (Base64 JSON): the IV and the Base64 ciphertext. */
data class DecodeModelDto(val iv: String = "", val value: String = "")
