/*
 * View binding for the countdown offer. It stores the views it is given under the premium screen's
 * names and returns the root from getRoot. The constructor's parameters carry the layout's ids, so
 * btnContinue becomes btnBuy, cardPlanMonth the trial price text, imgClose the close image and
 * tvSubtitle the offer text. variant is stored as given. The mapping is positional, so views of
 * the same type passed in the wrong order still compile.
 */
package premium.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * The premium screen's first-user splash offer with a countdown (include trialBuyOneMonthBanner):
 * buy and close buttons, the trial price (yearlyTrialC) and the offer text (desc).
 */
public final class PremiumCountdownBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final MaterialButton btnBuy;
    public final MaterialTextView yearlyTrialC;
    public final ImageView imgSubClose;
    public final MaterialTextView desc;
    public final int variant;

    public PremiumCountdownBinding(ConstraintLayout root, MaterialButton btnContinue, MaterialTextView cardPlanMonth,
                                   ImageView imgClose, MaterialTextView tvSubtitle, int variant) {
        this.root = root;
        this.btnBuy = btnContinue;
        this.yearlyTrialC = cardPlanMonth;
        this.imgSubClose = imgClose;
        this.desc = tvSubtitle;
        this.variant = variant;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
