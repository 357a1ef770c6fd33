/*
 * Carries a connection time as text in one immutable field.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection

data class ConnectionTime(val connectionTime: String)
