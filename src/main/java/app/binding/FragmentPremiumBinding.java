/*
 * Gathers the premium screen's root, its three included section bindings, the close image and the
 * main layout. Three of the sections are stored twice, so both the layout's name and the screen's
 * name reach one object. The static inflate delegates to PremiumBindingInflater, and only the
 * loading bar is found here, by ID, inside the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.R;

import premium.binding.PremiumBindingInflater;
import premium.binding.PremiumCountdownBinding;
import premium.binding.PremiumPlanBinding;
import premium.binding.PremiumPlanCardBinding;

/**
 * The premium screen (layout fragment_premium), built by PremiumBindingInflater. The sections
 * appear under the names the screen's code uses: header = premiumHeader (splash offer),
 * premiumCard = planCard (the regular plans, include planOneWeekCard), giftBox =
 * secondarySubscriptionPlan (gift box offer, include planCard), countdown (include
 * trialBuyOneMonthBanner).
 */
public final class FragmentPremiumBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final PremiumHeaderBinding premiumHeader;
    public final PremiumHeaderBinding header;
    public final PremiumPlanBinding secondarySubscriptionPlan;
    public final PremiumPlanBinding giftBox;
    public final ImageView imgSubClose;
    public final ConstraintLayout mainLayout;
    public final PremiumPlanCardBinding planCard;
    public final PremiumPlanCardBinding premiumCard;
    public final PremiumCountdownBinding countdown;
    public final ProgressBar loadingAnim;

    public FragmentPremiumBinding(ConstraintLayout root, PremiumHeaderBinding premiumHeader,
                                  PremiumPlanBinding secondarySubscriptionPlan, ImageView imgSubClose,
                                  ConstraintLayout mainLayout, PremiumPlanCardBinding planCard,
                                  PremiumCountdownBinding countdown) {
        this.root = root;
        this.premiumHeader = premiumHeader;
        // Alias pairs copy one reference: header == premiumHeader, giftBox ==
        // secondarySubscriptionPlan and, below, premiumCard == planCard, so setting up either name
        // affects the same views.
        this.header = premiumHeader;
        this.secondarySubscriptionPlan = secondarySubscriptionPlan;
        this.giftBox = secondarySubscriptionPlan;
        this.imgSubClose = imgSubClose;
        this.mainLayout = mainLayout;
        this.planCard = planCard;
        this.premiumCard = planCard;
        this.countdown = countdown;
        // Looked up last, by findViewById on the root passed in; it is null if that layout holds
        // no view with ID loadingBar, and it is stored under the name loadingAnim.
        this.loadingAnim = root.findViewById(R.id.loadingBar);
    }

    public static FragmentPremiumBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return PremiumBindingInflater.INSTANCE.invoke(inflater, parent, attachToParent);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
