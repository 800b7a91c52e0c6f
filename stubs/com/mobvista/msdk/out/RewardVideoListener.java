/*
 * Stand-in for the Mobvista ad SDK: no network; it answers at once from what it was given
 * and logs what it is asked to do under the tag "MobVista".
 */
package com.mobvista.msdk.out;

public interface RewardVideoListener {
    void onVideoLoadSuccess();
    void onVideoLoadFail();
    void onShowFail(String msg);
    void onAdShow();
    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);
    void onVideoAdClicked(String unitId);
}
