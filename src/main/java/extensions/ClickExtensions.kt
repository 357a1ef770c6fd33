/*
 * Collects small view helpers: a throttled click listener, a press animation built on it, a text
 * gradient and keyboard hiding. Many aliases lead to these same few functions. The throttle time
 * lives in a local that each listener captures, so every setSafeClick call starts its own window.
 * A later call on the same view replaces both the listener and its timing.
 */
package extensions

import android.app.Activity
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

/** Clicks closer together than this on one view are dropped. */
const val SAFE_CLICK_INTERVAL_MS = 600L

/** Click listener that ignores a second click arriving within SAFE_CLICK_INTERVAL_MS. */
fun View.setSafeClick(action: () -> Any?) {
    // Null means no click has run yet; each registration keeps its own value.
    var lastClick: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        val last = lastClick
        // For example, clicks at 1000, 1400 and 1700 ms run at 1000 and 1700, since a 400 ms gap
        // is under 600 and 700 is not. A dropped click does not move the window.
        if (last != null && now - last < SAFE_CLICK_INTERVAL_MS) return@setOnClickListener
        lastClick = now
        action()
    }
}

/**
 * These four lines are other names for setSafeClick.
 */
fun View.click(action: () -> Any?) = setSafeClick(action)
fun View.throttleClick(action: () -> Any?) = setSafeClick(action)
fun View.setOnClick(action: () -> Any?) = setSafeClick(action)
fun View.setSafeClickListener(action: () -> Any?) = setSafeClick(action)

fun View.setLongClickListener(action: () -> Any?) {
    // Returning true consumes the long press, so no click follows it.
    setOnLongClickListener {
        action()
        true
    }
}

/** Safe click that first plays a short press animation on the view. */
fun View.setAnimatedClick(action: () -> Any?) = setSafeClick {
    // Cancelling first makes the animation restart from 0.95 instead of competing with a
    // scale-back still running.
    animate().cancel()
    scaleX = 0.95f
    scaleY = 0.95f
    animate().scaleX(1f).scaleY(1f).setDuration(120L).start()
    action()
}

/** Paints a text view's text with a left-to-right gradient between the two colours. */
fun View.applyGradient(startColor: Int, endColor: Int) {
    val textView = this as? TextView ?: return
    // The width is at least 1 pixel, so an empty text does not produce a gradient of zero length.
    val width = textView.paint.measureText(textView.text.toString()).coerceAtLeast(1f)
    // The gradient runs from the top-left corner to (text width, text size), and CLAMP holds the
    // end colours beyond that. It is fixed in pixels, so a longer text needs a new call.
    textView.paint.shader = LinearGradient(
        0f, 0f, width, textView.textSize,
        intArrayOf(startColor, endColor), null, Shader.TileMode.CLAMP
    )
    textView.invalidate()
}

/** The same gradient, re-applied by callers whenever the text changes (timer ticks). */
fun View.animateColor(startColor: Int, endColor: Int) = applyGradient(startColor, endColor)

/**
 * The same helpers in call form, under the several names callers use for them; callers import
 * this object as ClickExtensions, ClickHelper, ClickUtils, AdHelper…
 */
object ViewExtensions {
    @JvmStatic fun onClick(view: View, action: () -> Any?) = view.setSafeClick(action)
    @JvmStatic fun onBackClick(view: View, action: () -> Any?) = view.setSafeClick(action)
    @JvmStatic fun setOnClick(view: View, action: () -> Any?) = view.setSafeClick(action)
    @JvmStatic fun onSafeClick(view: View, action: () -> Any?) = view.setSafeClick(action)
    @JvmStatic fun setOnSafeClick(view: View, action: () -> Any?) = view.setSafeClick(action)
    @JvmStatic fun setClickAction(view: View, action: () -> Any?) = view.setSafeClick(action)
    @JvmStatic fun setClickListener(view: View, action: () -> Any?) = view.setSafeClick(action)
    @JvmStatic fun setDebouncedClickListener(view: View, action: () -> Any?) = view.setSafeClick(action)
    @JvmStatic fun animateClicks(view: View, action: () -> Any?) = view.setAnimatedClick(action)

    @JvmStatic fun applyGradient(view: View, startColor: Int, endColor: Int) = view.applyGradient(startColor, endColor)
    @JvmStatic fun applyTextColors(view: View, startColor: Int, endColor: Int) = view.applyGradient(startColor, endColor)
    @JvmStatic fun applyTextGradient(view: View, startColor: Int, endColor: Int) = view.applyGradient(startColor, endColor)

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // Uses the focused view first, then the decor view, since either supplies the window
        // token; with neither, nothing happens.
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
