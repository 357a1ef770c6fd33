/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): see standin.ads.Placeholders for the settings. The reward of a rewarded ad. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    RewardItem DEFAULT = new RewardItem() {
        @Override
        public int getAmount() {
            return 1;
        }

        @Override
        public String getType() {
            return "reward";
        }
    };

    int getAmount();

    String getType();
}
