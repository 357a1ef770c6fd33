/*
 * Runnable that schedules a PremiumFragmentAction on its fragment through
 * ViewUtils.runWhenAttached. The action's variation comes from this runnable's own: 0 maps to 1, 1
 * maps to 2, and any other value maps to 0.
 */
package premium.binding;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.premium_fragment.PremiumFragment;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils;

public final class FragmentRunnable implements Runnable {

    public final PremiumFragment fragment;
    public final int variation;
    public FragmentRunnable(final PremiumFragment fragment, final int variation) {
        this.variation = variation;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (variation) {
            case 0: {
                PremiumFragment target = fragment;
                ViewUtils.runWhenAttached(target, new PremiumFragmentAction(target, 1));
                break;
            }
            case 1: {
                PremiumFragment target = fragment;
                ViewUtils.runWhenAttached(target, new PremiumFragmentAction(target, 2));
                break;
            }
            // Covers every value other than 0 and 1, such as 2 or -1. It ends with return rather
            // than break, which has the same effect because nothing follows the switch.
            default: {
                PremiumFragment target = fragment;
                ViewUtils.runWhenAttached(target, new PremiumFragmentAction(target, 0));
                return;
            }
        }

    }
}
