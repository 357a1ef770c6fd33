/*
 * Recomputes scrollbar geometry on every scroll. It reads offsets from the RecyclerView and ranges
 * from the target, then decides for each axis whether a thumb is needed. For each needed axis it
 * stores the thumb's centre and length on the target, and finally moves the target's state with
 * d(0) or d(1). The when on phase has only an else branch, so every phase value takes this path.
 */
package app.dialogs

import androidx.recyclerview.widget.RecyclerView

/**
 * androidx.recyclerview internals: the fast-scroller branch (phases other than 0 and 1) of the
 * R8-merged BottomSheetScrollListener, moved here unchanged. Left out of the build (library code,
 * no caller).
 */
class BottomSheetScrollListenerLib(
    private val target: Any,
    private val phase: Int
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (phase) {
            else -> {
                // Recomputes the scrollbar thumbs of the fast scroller and shows or hides it.
                val h = recyclerView.computeHorizontalScrollOffset()
                val v = recyclerView.computeVerticalScrollOffset()
                val scroller = target as androidx.recyclerview.widget.C_2
                // Ranges come from the target's s, while the offsets above come from the
                // RecyclerView argument; the extents r and q are read from fields cached on the
                // target.
                val vr = scroller.s.computeVerticalScrollRange()
                val vre = scroller.r
                val cp = scroller.a
                // Vertical is only needed when the content is longer than the extent and the
                // extent is at least cp.
                scroller.t = vr - vre > 0 && vre >= cp
                val hr = scroller.s.computeHorizontalScrollRange()
                val hre = scroller.q
                // Mirrors the vertical test with the horizontal extent q against the same cp. For
                // example, a range of 800 with an extent of 800 leaves a difference of 0, so no
                // horizontal thumb is needed.
                val cm = hr - hre > 0 && hre >= cp
                scroller.u = cm
                // Read back from t so the check below uses the vertical flag just stored.
                val needVertical = scroller.t
                // When neither axis is needed, state 0 is set only if it is not already 0.
                if (!needVertical && !cm) {
                    if (scroller.v != 0) {
                        scroller.d(0)
                    }
                } else {
                    if (needVertical) {
                        val f = vre.toFloat()
                        // Example: an extent of 1000, an offset of 500 and a range of 4000 give a
                        // centre of (500 + 500) * 1000 / 4000 = 250.
                        scroller.l = ((f / 2.0f + v) * f / vr).toInt()
                        // The thumb length is extent squared over range, capped at the extent:
                        // 1000 * 1000 / 4000 = 250. This is integer math and can overflow on a
                        // very large extent.
                        scroller.k = Math.min(vre, vre * vre / vr)
                    }
                    if (scroller.u) {
                        val f = hre.toFloat()
                        // Same centre formula on the horizontal axis: an extent of 400, an offset
                        // of 100 and a range of 1600 give (200 + 100) * 400 / 1600 = 75.
                        scroller.o = ((f / 2.0f + h) * f / hr).toInt()
                        // The length here is 400 * 400 / 1600 = 100, which is below the extent of
                        // 400, so 100 is kept.
                        scroller.n = Math.min(hre, hre * hre / hr)
                    }
                    val state = scroller.v
                    // The state is moved to 1 only from 0 or 1; other states are left as they are.
                    if (state == 0 || state == 1) {
                        scroller.d(1)
                    }
                }
            }
        }
    }
}
