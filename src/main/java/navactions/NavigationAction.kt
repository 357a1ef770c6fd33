/*
 * The splash's continuation as a callable. If the user is premium, or a countDownTimer already
 * exists, the splash navigates on; otherwise the premium timer starts. isPremium is captured when
 * the action is built, so a later change of premium state needs a new action.
 */
package navactions

import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.fragments.splash_fragment.SplashFragment

/**
 * The splash's "go on" step (kind 1), run once the premium state and consent are known, and again
 * when the splash resumes. Premium users, and a splash whose countdown has already run (it was
 * paused for an ad or the background), navigate on; otherwise the countdown starts, which gives
 * the splash ad its chance and navigates when it ends.
 */
class NavigationAction(
    private val kind: Int,
    private val fragment: SplashFragment,
    private val isPremium: Boolean
) : () -> Unit {
    override fun invoke() {
        if (isPremium || fragment.countDownTimer != null) {
            fragment.navigateNext()
        } else {
            fragment.startPremiumTimer()
        }
    }
}
