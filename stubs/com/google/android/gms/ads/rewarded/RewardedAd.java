/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): see standin.ads.Placeholders for the settings.
 * A rewarded ad (see FullScreenAdStandIn for what show does). Its reward is 1 "reward"; it is
 * granted when the placeholder is closed with its close button.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAdStandIn {
    private RewardedAd() {
        super("Rewarded ad");
    }

    /**
     * The context and request are ignored in this stub, while the SDK uses them to fetch the ad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        deliver(adUnitId, callback, () -> new RewardedAd());
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        showPlaceholder(activity, listener, RewardItem.DEFAULT);
    }
}
