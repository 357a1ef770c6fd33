/*
 * Stores the splash offer's views under the screen's names. The constructor takes them under the
 * layout's own ID names and assigns each to a differently named final field, with no lookup or
 * check. The views are built elsewhere and passed in whole, and getRoot returns the root
 * ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * The premium screen's splash offer (include premiumHeader): three plan cards (weekly, monthly,
 * yearly), a buy button, a close button and the price / offer texts.
 */
public final class PremiumHeaderBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final MaterialButton buyButton;
    public final MaterialTextView amount;
    public final ImageView imgSubClose;
    public final ImageView icon;
    public final MaterialCardView weeklyLayout;
    public final MaterialTextView title;
    public final MaterialTextView label;
    public final MaterialTextView value;
    public final ImageView monthlyIcon;
    public final MaterialCardView monthlyLayout;
    public final ImageView yearlyIcon;
    public final MaterialCardView yearlyLayout;
    public final MaterialTextView desc;

    /**
     * The renaming is one to one: for example, btnContinue becomes buyButton, cardUnlockFastspeed
     * becomes weeklyLayout and tvUnlockFastspeedBtn becomes desc. Types repeat heavily, with five
     * MaterialTextView, four ImageView and three MaterialCardView parameters, so arguments in the
     * wrong order still compile and leave texts or cards under the wrong name.
     */
    public PremiumHeaderBinding(ConstraintLayout root, MaterialButton btnContinue, MaterialTextView cardPlanMonth,
                                ImageView imgClose, ImageView imgUnlockFastspeed, MaterialCardView cardUnlockFastspeed,
                                MaterialTextView tvBanerTitle, MaterialTextView tvDiscount, MaterialTextView tvPlanLeftYear,
                                ImageView imgPlanMonth, MaterialCardView cardPlanMonthBox, ImageView imgPlanYear,
                                MaterialCardView cardPlanYear, MaterialTextView tvUnlockFastspeedBtn) {
        this.root = root;
        this.buyButton = btnContinue;
        this.amount = cardPlanMonth;
        this.imgSubClose = imgClose;
        this.icon = imgUnlockFastspeed;
        this.weeklyLayout = cardUnlockFastspeed;
        this.title = tvBanerTitle;
        this.label = tvDiscount;
        this.value = tvPlanLeftYear;
        this.monthlyIcon = imgPlanMonth;
        this.monthlyLayout = cardPlanMonthBox;
        this.yearlyIcon = imgPlanYear;
        this.yearlyLayout = cardPlanYear;
        this.desc = tvUnlockFastspeedBtn;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
