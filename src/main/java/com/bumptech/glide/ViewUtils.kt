package com.bumptech.glide

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.hide
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.isAlive
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.isNetworkAvailable
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.runOnFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.show
import kotlin.math.roundToInt

/** Not part of Glide: the same view helpers as c_2, under the names the speed-test and server-list code uses. */
object ViewUtils {
    @JvmStatic fun hide(view: View?) = view.hide()

    @JvmStatic fun show(view: View?) = view.show()

    /** Is the network available (as c_2.O). */
    @JvmStatic fun isAlive(context: Context?): Boolean = context.isNetworkAvailable()

    @JvmStatic fun isActivityDestroyed(activity: Activity?): Boolean = !activity.isAlive()

    @JvmStatic fun roundToDp(value: Float): Int = value.roundToInt()

    @JvmStatic fun runWhenAttached(fragment: Fragment, block: () -> Any?) = runOnFragment(fragment, block)
}
