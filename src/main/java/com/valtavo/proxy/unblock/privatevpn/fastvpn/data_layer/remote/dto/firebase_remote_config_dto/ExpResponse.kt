package com.valtavo.proxy.unblock.privatevpn.fastvpn.data_layer.remote.dto.firebase_remote_config_dto

import androidx.annotation.Keep

/** A flag with a priority, as the experiment config gives it. */
@Keep
data class PriorityModel(var show: Boolean = false, var priority: Int = 0)

/** The language-screen native ad experiment. */
@Keep
data class ExpResponse(
    var langNativeList: PriorityModel = PriorityModel(),
    var langBottomNative: PriorityModel = PriorityModel()
)

/** Which premium splash design is shown. */
@Keep
data class ExpSplashPremum(
    var designOne: AdModel = AdModel(),
    var designTwo: AdModel = AdModel(),
    var designThree: AdModel = AdModel()
)
