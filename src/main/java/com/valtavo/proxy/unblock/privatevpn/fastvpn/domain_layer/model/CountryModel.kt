package com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model

/** A country of the bundled country list (name and ISO code). */
data class CountryModel(val name: String = "", val code: String = "")
