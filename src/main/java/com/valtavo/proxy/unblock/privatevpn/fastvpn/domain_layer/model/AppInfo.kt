package com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model

import android.graphics.drawable.Drawable

/** An installed launchable app and whether it is left out of the tunnel. */
data class AppInfo(
    var packageName: String?,
    var name: String?,
    var icon: Drawable?,
    var isAppHidden: Boolean = false
)
