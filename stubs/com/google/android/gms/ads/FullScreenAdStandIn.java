/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): see standin.ads.Placeholders for the settings.
 * Common part of the stand-in's full-screen ads (app open, interstitial, rewarded); the real SDK
 * has no such public class. show() puts a placeholder dialog over the activity and reports,
 * through the FullScreenContentCallback read at that moment: showed + impression (and a paid
 * event), a click when the label is tapped, then dismissal when it is closed. A rewarded ad closed
 * with its close button first grants the reward; Back skips it without one. An ad shows once; a
 * second show, or a show over a finishing activity, reports a show failure.
 */
package com.google.android.gms.ads;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardItem;

import standin.ads.Placeholders;

public abstract class FullScreenAdStandIn {
    private final String kind;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenAdStandIn(String kind) {
        this.kind = kind;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** Loads on the main thread: the callback hears the ad made by make, or the load error. */
    protected static <T> void deliver(String adUnitId, AdLoadCallback<T> callback, java.util.function.Supplier<T> make) {
        Placeholders.post(() -> {
            LoadAdError error = LoadAdError.forLoad(adUnitId);
            if (error != null) callback.onAdFailedToLoad(error);
            else callback.onAdLoaded(make.get());
        });
    }

    protected void showPlaceholder(Activity activity, OnUserEarnedRewardListener rewardListener, RewardItem reward) {
        final boolean again = shown;
        shown = true;
        Placeholders.post(() -> {
            if (again) {
                failToShow(1, "The ad has already been shown.");
                return;
            }
            boolean up = Placeholders.showFullScreen(activity, kind, new Placeholders.FullScreenEvents() {
                @Override
                public void onShown() {
                    FullScreenContentCallback cb = fullScreenContentCallback;
                    if (cb != null) {
                        cb.onAdShowedFullScreenContent();
                        cb.onAdImpression();
                    }
                    if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(AdValue.placeholder());
                }

                @Override
                public void onClicked() {
                    if (fullScreenContentCallback != null) fullScreenContentCallback.onAdClicked();
                }

                @Override
                public void onClosed(boolean completed) {
                    if (completed && rewardListener != null) rewardListener.onUserEarnedReward(reward);
                    if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
                }
            });
            if (!up) failToShow(3, "The ad can not be shown when the app is not in the foreground.");
        });
    }

    private void failToShow(int code, String message) {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(code, message, MobileAds.ERROR_DOMAIN));
        }
    }
}
