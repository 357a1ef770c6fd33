/*
 * A callable wrapper whose behaviour depends only on kind: kind 7 forwards the Boolean to next,
 * and every other kind, not just 6, drops it.
 */
package app.ads

/**
 * Result step of the report screen's Google disconnect interstitial (app.ui.report
 * ReportInterstitialCoroutine), told whether the ad was shown: kind 6 is the step after the ad,
 * which has nothing left to do (as DispatchFunction(16) on the Yandex path); kind 7 hands the
 * result on to the step it wraps. The ad's own dismissal is handled by FullScreenAdCallback(0),
 * set when it loads.
 */
class DisconnectedAction(val next: ((Boolean) -> Unit)?, val kind: Int) : (Boolean) -> Unit {
    /**
     * With no next step, even kind 7 does nothing, because next is null.
     */
    constructor(kind: Int) : this(null, kind)

    override fun invoke(shown: Boolean) {
        if (kind == 7) next?.invoke(shown)
    }
}
