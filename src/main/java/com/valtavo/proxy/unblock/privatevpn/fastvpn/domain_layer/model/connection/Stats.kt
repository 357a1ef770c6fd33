/*
 * Holds upload and download speed values as strings, not numbers.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection

data class Stats(val uploadSpeed: String, val downSpeed: String)
