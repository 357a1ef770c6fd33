/*
 * Pairs a root view with a single text field supplied by the caller. Nothing is inflated or looked
 * up here, so the caller decides which TextView serves as the location field.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** A server sheet whose location field the country picker (ServerPickerSheets variant 1) fills. */
public final class DialogServerSheetBinding implements ViewBinding {
    public final View root;
    public final TextView selectLocation;

    public DialogServerSheetBinding(View root, TextView selectLocation) {
        this.root = root;
        this.selectLocation = selectLocation;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
