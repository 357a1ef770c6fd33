/*
 * Inflates the settings layout and binds eighteen of its views to public fields in one pass.
 * inflate looks each id up from a fixed array, stops with a NullPointerException naming the first
 * id it cannot find, and hands the found views to the private constructor. The constructor casts
 * them by position, so the id array and the constructor's indexes must stay in the same order.
 * Adding a view means adding its id and its field at the same position in both.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;

/** Binding of the settings ("more") screen, layout settings_fragment. */
public final class SettingsFragmentBinding implements ViewBinding {
    /**
     * The layout's root, which inflate casts to a FrameLayout; getRoot returns it.
     */
    public final FrameLayout rootSettings;
    public final TextView tvVersion;
    public final TextView btnPrivacy;
    public final TextView btnTerms;
    public final LinearLayout cardPremium;
    public final ImageView imgClose;
    public final TextView btnLanguage;
    public final TextView manageSubscriptions;
    public final TextView btnInternetSpeed;
    public final TextView btnCurrentLocation;
    public final TextView btnSplitTunneling;
    public final TextView btnShare;
    public final TextView btnReportUs;
    public final TextView btnRateUs;
    public final TextView btnSignIn;
    public final TextView btnMyAccount;
    public final ImageView imgSubClose;
    public final TextView btnRestorePurchase;
    public final ProgressBar loadingAnim;

    /**
     * Each index matches that view's position in inflate's id array. For example, views[10] is the
     * view found for R.id.btn_share. A view of another type in the layout fails here with a
     * ClassCastException.
     */
    private SettingsFragmentBinding(FrameLayout rootSettings, View[] views) {
        this.rootSettings = rootSettings;
        this.tvVersion = (TextView) views[0];
        this.btnPrivacy = (TextView) views[1];
        this.btnTerms = (TextView) views[2];
        this.cardPremium = (LinearLayout) views[3];
        this.imgClose = (ImageView) views[4];
        this.btnLanguage = (TextView) views[5];
        this.manageSubscriptions = (TextView) views[6];
        this.btnInternetSpeed = (TextView) views[7];
        this.btnCurrentLocation = (TextView) views[8];
        this.btnSplitTunneling = (TextView) views[9];
        this.btnShare = (TextView) views[10];
        this.btnReportUs = (TextView) views[11];
        this.btnRateUs = (TextView) views[12];
        this.btnSignIn = (TextView) views[13];
        this.btnMyAccount = (TextView) views[14];
        this.imgSubClose = (ImageView) views[15];
        this.btnRestorePurchase = (TextView) views[16];
        this.loadingAnim = (ProgressBar) views[17];
    }

    @Override
    public View getRoot() {
        return rootSettings;
    }

    public static SettingsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that root is the layout itself, not parent; attaching happens
        // just below and then needs a non-null parent.
        View root = inflater.inflate(R.layout.settings_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int[] ids = {R.id.tv_version, R.id.btn_privacy, R.id.btn_terms, R.id.card_premium, R.id.img_close, R.id.btn_language, R.id.manage_subscriptions, R.id.btn_internet_speed, R.id.btn_current_location, R.id.btn_split_tunneling, R.id.btn_share, R.id.btn_report_us, R.id.btn_rate_us, R.id.btn_sign_in, R.id.btn_my_account, R.id.img_sub_close, R.id.btn_restore_purchase, R.id.loading_anim};
        View[] views = new View[ids.length];
        // Checks each id in order, and nothing is built unless all eighteen are found.
        for (int k = 0; k < ids.length; k++) {
            views[k] = ViewBindings.findChildViewById(root, ids[k]);
            if (views[k] == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[k]));
            }
        }
        return new SettingsFragmentBinding((FrameLayout) root, views);
    }
}
