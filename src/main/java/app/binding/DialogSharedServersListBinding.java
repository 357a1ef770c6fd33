/*
 * Inflates the shared servers picker and finds its header, close control and list by id under the
 * view that inflate returns. findViewById leaves a field null when its id is missing. When
 * attachToParent is true and a parent is given, inflate returns the parent, so root is the parent
 * and the lookups run over all of it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;

/** Binding of the feedback form's server picker sheet (dialog_shared_servers_list). */
public final class DialogSharedServersListBinding implements ViewBinding {
    public final View root;
    public final TextView headerText;
    public final View dismiss;
    public final RecyclerView searchRecyclerView;

    private DialogSharedServersListBinding(View root) {
        this.root = root;
        this.headerText = root.findViewById(R.id.picker_header);
        this.dismiss = root.findViewById(R.id.picker_dismiss);
        this.searchRecyclerView = root.findViewById(R.id.picker_list);
    }

    public static DialogSharedServersListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new DialogSharedServersListBinding(inflater.inflate(R.layout.dialog_shared_servers_list, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
