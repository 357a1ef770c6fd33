/*
 * View binding for the regular plan cards. The constructor takes eleven views under their layout
 * ids and stores each one under the name the premium screen uses; getRoot returns the root layout.
 * The mapping is purely positional, so callers must pass the views in the declared order. A swap
 * between two views of the same type compiles and only shows up on screen.
 */
package premium.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * The premium screen's regular plans (include planOneWeekCard): monthly and yearly cards, header
 * and footer images, buy and close buttons, price texts.
 */
public final class PremiumPlanCardBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final MaterialButton buyButton;
    public final MaterialTextView price;
    public final ImageView closeIcon;
    public final ImageView headerImage;
    public final MaterialCardView monthlyLayout;
    public final MaterialTextView subtitle;
    public final MaterialTextView amount;
    public final ImageView footerImage;
    public final MaterialCardView yearlyLayout;
    public final MaterialTextView desc;

    public PremiumPlanCardBinding(ConstraintLayout root, MaterialButton btnContinue, MaterialTextView cardPlanMonth,
                                  ImageView imgClose, ImageView imgUnlockFastspeed, MaterialCardView cardUnlockFastspeed,
                                  MaterialTextView tvBanerTitle, MaterialTextView tvPlanLeftYear, ImageView imgPlanYear,
                                  MaterialCardView cardPlanYear, MaterialTextView tvSubtitle) {
        this.root = root;
        this.buyButton = btnContinue;
        this.price = cardPlanMonth;
        this.closeIcon = imgClose;
        this.headerImage = imgUnlockFastspeed;
        // The fast-speed card is the monthly plan, and its image becomes the header image.
        this.monthlyLayout = cardUnlockFastspeed;
        this.subtitle = tvBanerTitle;
        // tvBanerTitle becomes the subtitle and tvPlanLeftYear the amount text. The year card and
        // its image are the yearly plan and the footer image.
        this.amount = tvPlanLeftYear;
        this.footerImage = imgPlanYear;
        this.yearlyLayout = cardPlanYear;
        this.desc = tvSubtitle;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
