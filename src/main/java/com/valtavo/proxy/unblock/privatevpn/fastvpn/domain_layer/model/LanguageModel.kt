package com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model

/** One language the app offers: its name as shown and the locale code stored under "locale". */
data class LanguageModel(val name: String, val code: String)
