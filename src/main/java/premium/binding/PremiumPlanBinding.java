package premium.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * The premium screen's gift box offer (include planCard): the price (action, tap to buy), the
 * offer text (desc), the gift box countdown (hours, minutes, seconds) and a close icon.
 */
public final class PremiumPlanBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final MaterialButton buyButton;
    public final MaterialTextView action;
    public final MaterialTextView giftBoxTimerHr;
    public final MaterialTextView giftBoxTimerMin;
    public final MaterialTextView giftBoxTimerSec;
    public final ImageView icon;
    public final MaterialTextView desc;

    public PremiumPlanBinding(ConstraintLayout root, MaterialButton btnContinue, MaterialTextView cardPlanMonth,
                              MaterialTextView featureFirstText, MaterialTextView featureSecondText,
                              MaterialTextView featureThirdText, ImageView imgClose, MaterialTextView tvSubtitle) {
        this.root = root;
        this.buyButton = btnContinue;
        this.action = cardPlanMonth;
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
