/*
 * Stand-in for the Mobvista ad SDK: no network; it answers at once from what it was given
 * and logs what it is asked to do under the tag "MobVista".
 */
package com.mobvista.msdk.out;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MVOfferWallHandler {
    private final String unitId;
    private final List<OfferWallRewardInfo> credited = new ArrayList<OfferWallRewardInfo>();
    private OfferWallListener listener;
    private boolean loaded;

    public MVOfferWallHandler(Context context, Map map) {
        unitId = String.valueOf(map.get("unit_id"));
        Log.i("MobVista", "offer wall " + map);
    }

    public void setOfferWallListener(OfferWallListener listener) {
        this.listener = listener;
    }

    public void load() {
        loaded = true;
        listener.onOfferWallLoadSuccess();
    }

    public void show() {
        if (!loaded) {
            listener.onOfferWallShowFail("offer wall " + unitId + " is not loaded");
            return;
        }
        listener.onOfferWallOpen();
        credited.add(new OfferWallRewardInfo(unitId, 1));
        listener.onOfferWallCreditsEarned(unitId, 1);
        listener.onOfferWallClose();
    }

    public void queryOfferWallRewards(MVOfferWallRewardListener rewardListener) {
        List<OfferWallRewardInfo> rewards = new ArrayList<OfferWallRewardInfo>(credited);
        credited.clear();
        rewardListener.responseRewardInfo(rewards);
    }
}
