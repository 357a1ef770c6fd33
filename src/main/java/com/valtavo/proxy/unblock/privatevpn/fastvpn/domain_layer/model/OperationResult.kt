package com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model

/** State of a repository operation: loading, done with data, or failed with a message. */
sealed class OperationResult<out T> {
    class Loading<out T> : OperationResult<T>()
    data class Success<out T>(val data: T) : OperationResult<T>()
    data class Error<out T>(val message: String?) : OperationResult<T>()
}
