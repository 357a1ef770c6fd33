/*
 * View binding for the gift box offer. It keeps each constructor argument in a field named for its
 * use on the premium screen and returns the root from getRoot. The arguments carry the layout's
 * ids: btnContinue is the action button, imgClose the icon and tvSubtitle the offer text. The
 * three feature texts hold the countdown.
 */
package premium.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * The premium screen's gift box offer (include planCard): its Continue button (action: tap to buy,
 * labelled with the yearly price), the offer text (desc), the gift box countdown (hours, minutes,
 * seconds) and a close icon.
 */
public final class PremiumPlanBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final MaterialButton action;
    public final MaterialTextView giftBoxTimerHr;
    public final MaterialTextView giftBoxTimerMin;
    public final MaterialTextView giftBoxTimerSec;
    public final ImageView icon;
    public final MaterialTextView desc;

    public PremiumPlanBinding(ConstraintLayout root, MaterialButton btnContinue, MaterialTextView cardPlanMonth,
                              MaterialTextView featureFirstText, MaterialTextView featureSecondText,
                              MaterialTextView featureThirdText, ImageView imgClose, MaterialTextView tvSubtitle) {
        this.root = root;
        this.action = btnContinue;
        // The countdown fields follow argument order: featureFirstText holds hours,
        // featureSecondText minutes and featureThirdText seconds. Swapping two of them still
        // compiles, because all three have the same type.
        this.giftBoxTimerHr = featureFirstText;
        this.giftBoxTimerMin = featureSecondText;
        this.giftBoxTimerSec = featureThirdText;
        this.icon = imgClose;
        this.desc = tvSubtitle;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
