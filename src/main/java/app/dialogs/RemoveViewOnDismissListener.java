/*
 * Detaches a view from its parent ViewGroup when a PopupWindow closes, so the view stays in the
 * layout only as long as the popup is open.
 */
package app.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public final class RemoveViewOnDismissListener implements PopupWindow.OnDismissListener {

    public final ViewGroup parent;

    public final View view;

    public RemoveViewOnDismissListener(View view, ViewGroup parent) {

        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void onDismiss() {
        parent.removeView(view);
    }
}
