package com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model

/** Flow result of the location and installed-apps loaders (not kotlin.Result). */
sealed class Result<out T> {
    data class Loading<out T>(val message: String) : Result<T>()
    data class Success<out T>(val data: T) : Result<T>()
}
