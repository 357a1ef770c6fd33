package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import kotlin.math.roundToInt

/** The app's view helpers as static calls (also for Java); each member calls the extension of this package. */
object ViewUtils {
    /** Gone. */
    @JvmStatic fun hide(view: View?) = view.hide()

    /** Visible. */
    @JvmStatic fun show(view: View?) = view.show()

    /** Invisible (keeps its space). */
    @JvmStatic fun invisible(view: View?) = view.invisible()

    /** Is the network available. */
    @JvmStatic fun isNetworkAvailable(context: Context?): Boolean = context.isNetworkAvailable()

    /** The activity is neither finishing nor destroyed. */
    @JvmStatic fun isActivityAlive(activity: Activity?): Boolean = activity.isAlive()

    @JvmStatic fun isActivityDestroyed(activity: Activity?): Boolean = !activity.isAlive()

    /** Rounds a dp value to whole dp. */
    @JvmStatic fun roundToDp(value: Float): Int = value.roundToInt()

    /** Runs the block if the fragment is still attached. */
    @JvmStatic fun runWhenAttached(fragment: Fragment, block: () -> Any?) = runOnFragment(fragment, block)

    @JvmStatic fun showToast(context: Context?, message: CharSequence?) = context.showToast(message)

    @JvmStatic fun openLink(context: Context?, url: String) = context.openLink(url)

    @JvmStatic fun loadFlag(flag: String?, imageView: ImageView?) = imageView.loadFlag(flag)

    @JvmStatic fun compare(a: Int, b: Int): Int = a.compareTo(b)
}
