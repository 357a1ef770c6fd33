package app.dialogs

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The sheet dialog of the feedback forms, pickers and the gift box (a Material bottom sheet, so
 * the pickers can drive its BottomSheetBehavior).
 */
open class ActivityDialog(context: Context) : BottomSheetDialog(context)
