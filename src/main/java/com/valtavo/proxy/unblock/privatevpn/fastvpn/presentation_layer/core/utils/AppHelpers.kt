package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils

import android.util.Log
import android.view.Window
import androidx.core.view.WindowCompat
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.LanguageModel

/** App helpers: the app's languages, window setup, a debug log. */
object AppHelpers {

    /** The languages the app offers; VPNActivity matches the system language against their codes. */
    @JvmStatic
    fun supportedLanguages(): List<LanguageModel> = listOf(
        LanguageModel("English", "en"),
        LanguageModel("Bahasa Indonesia", "in"),
    )

    /** Lets the content draw behind the system bars (the nav host pads itself by the insets). */
    @JvmStatic
    fun setEdgeToEdge(window: Window, edgeToEdge: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, !edgeToEdge)
    }

    /** Logs which screen asked for a full-screen ad. */
    @JvmStatic
    fun logAdRequest(tag: String?) {
        Log.d("AdRequest", tag ?: "")
    }
}
