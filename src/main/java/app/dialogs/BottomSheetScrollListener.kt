package app.dialogs

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Phases 0 and 1 expect a BottomSheetBehavior (a downward scroll expands the sheet). The R8-merged
 * RecyclerView fast-scroller branch (other phases) is in BottomSheetScrollListenerLib.kt, left out.
 */
class BottomSheetScrollListener(
    private val target: Any,
    private val phase: Int
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (phase) {
            // State 3 is BottomSheetBehavior.STATE_EXPANDED. Scrolling the list down (dy > 0)
            // expands the sheet; scrolling up leaves it as it is.
            0 -> if (dy > 0) (target as BottomSheetBehavior<*>).state = 3
            1 -> if (dy > 0) (target as BottomSheetBehavior<*>).state = 3
        }
    }
}
