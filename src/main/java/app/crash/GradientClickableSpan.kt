/*
 * A clickable text span that runs its callback on tap and draws its text, without underline, in a
 * linear gradient from startColor to endColor.
 */
package app.crash

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

class GradientClickableSpan(
    private val textView: TextView,
    private val startColor: Int,
    private val endColor: Int,
    private val onClick: () -> Unit
) : ClickableSpan() {

    override fun onClick(widget: View) {
        onClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        val width = textView.width.toFloat()
        val height = textView.height.toFloat()
        ds.isUnderlineText = false
        // Before layout the TextView measures 0, so no shader is set and the text keeps the colour
        // applied by super.
        if (width > 0 && height > 0) {
            // The gradient spans the whole TextView diagonally, not just the span, so a span's
            // colours depend on where it sits; CLAMP holds the end colours beyond the edges.
            ds.shader = LinearGradient(
                0f, 0f,
                width, height,
                intArrayOf(startColor, endColor), null,
                Shader.TileMode.CLAMP
            )
        }
    }
}
