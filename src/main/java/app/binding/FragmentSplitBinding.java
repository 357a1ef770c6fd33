/*
 * Holds the split-tunnelling screen's views. Eleven come in through the public constructor, three
 * of those are stored again under the names the screen reads, and two more are found by ID inside
 * the root. The constructor does no checks on the passed views, and getRoot returns the root
 * ConstraintLayout, which is also the scope of the two lookups.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;
import com.yandex.mobile.ads.banner.BannerAdView;

/**
 * Binding of fragment_split (split tunnelling), built by alretia.FragmentSplitBindingInflater.
 * The screen reads some views under second names: rvApps (= recycler), edtSearch (= searchInput),
 * imgBack (= searchLayout, the back arrow left of the search bar); loading and btnReset are looked
 * up in the root.
 */
public final class FragmentSplitBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout adFrame;
    public final FrameLayout adaptiveBannerLayout;
    public final RecyclerView recycler;
    public final AppCompatEditText searchInput;
    public final ImageButton searchLayout;
    public final AppCompatImageView searchView;
    public final ConstraintLayout alretiaContentContainer;
    public final ConstraintLayout rootTunneling;
    public final SwitchMaterial switchAll;
    public final BannerAdView yandexBanner;

    public final RecyclerView rvApps;
    public final AppCompatEditText edtSearch;
    public final ImageButton imgBack;
    public final ProgressBar loading;
    public final View btnReset;

    /**
     * Parameter order matters where types repeat: adFrame and adaptiveBannerLayout are both
     * FrameLayout, and alretiaContentContainer and rootTunneling are both ConstraintLayout, so a
     * swap still compiles but binds the wrong view.
     */
    public FragmentSplitBinding(ConstraintLayout rootView, FrameLayout adFrame, FrameLayout adaptiveBannerLayout,
                                RecyclerView recycler, AppCompatEditText searchInput, ImageButton searchLayout,
                                AppCompatImageView searchView, ConstraintLayout alretiaContentContainer,
                                ConstraintLayout rootTunneling, SwitchMaterial switchAll, BannerAdView yandexBanner) {
        this.rootView = rootView;
        this.adFrame = adFrame;
        this.adaptiveBannerLayout = adaptiveBannerLayout;
        this.recycler = recycler;
        this.searchInput = searchInput;
        this.searchLayout = searchLayout;
        this.searchView = searchView;
        this.alretiaContentContainer = alretiaContentContainer;
        this.rootTunneling = rootTunneling;
        this.switchAll = switchAll;
        this.yandexBanner = yandexBanner;
        // Aliases copy the references just stored: rvApps == recycler, edtSearch == searchInput,
        // imgBack == searchLayout.
        this.rvApps = recycler;
        this.edtSearch = searchInput;
        this.imgBack = searchLayout;
        // Both lookups search rootView's subtree and yield null if the ID is absent; btnReset is
        // typed as plain View, so only View members are reachable on it without a cast.
        this.loading = rootView.findViewById(R.id.split_loading);
        this.btnReset = rootView.findViewById(R.id.split_btn_reset);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
