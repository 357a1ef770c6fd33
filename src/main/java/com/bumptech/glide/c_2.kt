package com.bumptech.glide

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.hide
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.invisible
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.isAlive
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.isNetworkAvailable
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.loadFlag
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.openLink
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.runOnFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.show
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.showToast
import kotlin.math.roundToInt

/**
 * Not part of Glide: the app's view helpers under the short names the obfuscated build gave them
 * (R8 moved the class into this package). Each member calls the helper in
 * presentation_layer.core.utils.
 */
@Suppress("ClassName")
object c_2 {
    /** Gone. */
    @JvmStatic fun h(view: View?) = view.hide()

    /** Visible. */
    @JvmStatic fun j(view: View?) = view.show()

    /** Invisible (keeps its space). */
    @JvmStatic fun i(view: View?) = view.invisible()

    /** Is the network available. */
    @JvmStatic fun O(context: Context?): Boolean = context.isNetworkAvailable()

    /** Runs the block if the fragment is still attached. */
    @JvmStatic fun L(fragment: Fragment, block: () -> Any?) = runOnFragment(fragment, block)

    @JvmStatic fun g0(context: Context?, message: CharSequence?) = context.showToast(message)

    @JvmStatic fun k(context: Context?, url: String) = context.openLink(url)

    @JvmStatic fun P(flag: String?, imageView: ImageView?) = imageView.loadFlag(flag)

    /** Rounds a dp value to whole dp. */
    @JvmStatic fun d0(value: Float): Int = value.roundToInt()

    /** The activity is neither finishing nor destroyed. */
    @JvmStatic fun M(activity: Activity?): Boolean = activity.isAlive()

    @JvmStatic fun p(a: Int, b: Int): Int = a.compareTo(b)
}
