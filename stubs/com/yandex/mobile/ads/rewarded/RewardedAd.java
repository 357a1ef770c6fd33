/*
 * Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads, not served): see standin.ads.Placeholders for the settings.
 * A rewarded ad. show() puts a placeholder dialog over the activity and reports, through the
 * event listener read at that moment: shown + impression, a click when the label is tapped; closed
 * with its close button it reports the reward (1 "reward") and then dismissal, skipped with Back
 * only dismissal. An ad shows once; a second show, or a show over a finishing activity, reports a
 * show failure.
 */
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

import standin.ads.Placeholders;

public class RewardedAd {
    private final String adUnitId;
    private RewardedAdEventListener listener;
    private boolean shown;

    RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        final boolean again = shown;
        shown = true;
        Placeholders.post(() -> {
            if (again) {
                failToShow("The ad has already been shown.");
                return;
            }
            boolean up = Placeholders.showFullScreen(activity, "Rewarded ad", new Placeholders.FullScreenEvents() {
                @Override
                public void onShown() {
                    RewardedAdEventListener l = listener;
                    if (l != null) {
                        l.onAdShown();
                        l.onAdImpression(new ImpressionData(adUnitId));
                    }
                }

                @Override
                public void onClicked() {
                    if (listener != null) listener.onAdClicked();
                }

                @Override
                public void onClosed(boolean completed) {
                    if (listener == null) return;
                    if (completed) listener.onRewarded(new Reward(1, "reward"));
                    if (listener != null) listener.onAdDismissed();
                }
            });
            if (!up) failToShow("The activity can not show the ad.");
        });
    }

    private void failToShow(String description) {
        if (listener != null) listener.onAdFailedToShow(new AdError(description));
    }
}
