/*
 * Expands a bottom sheet as soon as the view this listener is set on gains focus; losing focus
 * leaves the sheet as it is.
 */
package app.dialogs;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class FocusExpandListener implements View.OnFocusChangeListener {

    public final BottomSheetBehavior behavior;

    public FocusExpandListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // 3 is BottomSheetBehavior.STATE_EXPANDED.
            behavior.setState(3);
        }
    }
}
