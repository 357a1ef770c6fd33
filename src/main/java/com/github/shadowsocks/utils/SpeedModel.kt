/*
 * Mutable upload and download speeds, defaulting to zero and updatable in place.
 */
package com.github.shadowsocks.utils

import androidx.annotation.Keep

@Keep
data class SpeedModel(var uploadSpeed: Long = 0L, var downloadSpeed: Long = 0L)
