/*
 * Holds the language screen's views as passed in by its inflater: the ad frame, back button, done
 * button and language list, plus a root that is private and reached only through getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * View binding of the language screen (layout fragment_languages), built by
 * app.ui.languages.LanguagesBindingInflater.
 */
public final class FragmentLanguagesBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final FrameLayout adFrame;
    public final ImageButton btnBack;
    public final MaterialButton done;
    public final RecyclerView languagesList;

    /**
     * Stores the five references as given, with no lookup and no null check.
     */
    public FragmentLanguagesBinding(ConstraintLayout root, FrameLayout adFrame, ImageButton btnBack,
            MaterialButton done, RecyclerView languagesList) {
        this.root = root;
        this.adFrame = adFrame;
        this.btnBack = btnBack;
        this.done = done;
        this.languagesList = languagesList;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
