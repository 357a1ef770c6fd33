/*
 * Inflates the country picker layout and finds the close control, the list and the search field by
 * id in the view that inflate returns. Because the lookups use findViewById, a missing id leaves
 * that field null instead of failing. When attachToParent is true and a parent is given, inflate
 * returns the parent rather than the layout's own root, so root is then the parent and the lookups
 * search all of it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;

/** Binding of the country picker sheet (dialog_countries_list): search field, list, close. */
public final class DialogCountriesListBinding implements ViewBinding {
    public final View root;
    public final View dismiss;
    public final RecyclerView searchRecyclerView;
    public final EditText selectLocation;

    private DialogCountriesListBinding(View root) {
        this.root = root;
        this.dismiss = root.findViewById(R.id.picker_dismiss);
        this.searchRecyclerView = root.findViewById(R.id.picker_list);
        this.selectLocation = root.findViewById(R.id.picker_search);
    }

    public static DialogCountriesListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new DialogCountriesListBinding(inflater.inflate(R.layout.dialog_countries_list, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
