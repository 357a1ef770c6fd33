/*
 * A view that fills its parent's width and is as tall as the system navigation bar's bottom inset,
 * updated each time window insets are dispatched.
 */
package com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.shared_components.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** A spacer at the bottom of a screen that takes the height of the system navigation bar. */
class NavigationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Zero until the first insets arrive, so the view measures zero height until then.
     */
    private var barHeight = 0

    init {
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Asks for a new layout only when the inset has actually changed.
            if (bottom != barHeight) {
                barHeight = bottom
                requestLayout()
            }
            // Returns the insets unconsumed, so other views still receive them.
            insets
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), barHeight)
    }
}
