/*
 * Stand-in for the Mobvista ad SDK: no network; it answers at once from what it was given
 * and logs what it is asked to do under the tag "MobVista".
 */
package com.mobvista.msdk.out;

import android.content.Context;
import android.util.Log;

public class MVRewardVideoHandler {
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MVRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i("MobVista", "reward video " + unitId + " loaded");
        ready = true;
        listener.onVideoLoadSuccess();
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String rewardId) {
        show(rewardId, null);
    }

    public void show(String rewardId, String userId) {
        if (!ready) {
            listener.onShowFail("reward video " + unitId + " is not loaded");
            return;
        }
        ready = false;
        listener.onAdShow();
        listener.onAdClose(true, rewardId, 1f);
    }

    public void clearVideoCache() {
        Log.i("MobVista", "reward video " + unitId + " cache cleared");
        ready = false;
    }
}
