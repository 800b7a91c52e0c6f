/*
 * Stand-in for the Mobvista ad SDK: no network; it answers at once from what it was given
 * and logs what it is asked to do under the tag "MobVista".
 */
package com.mobvista.msdk.out;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MVInterstitialHandler {
    private final Object unitId;
    private InterstitialListener listener;
    private boolean ready;

    public MVInterstitialHandler(Context context, Map map) {
        unitId = map.get("unit_id");
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        Log.i("MobVista", "interstitial " + unitId + " loaded");
        ready = true;
        listener.onInterstitialLoadSuccess();
    }

    public void show() {
        if (!ready) {
            listener.onInterstitialShowFail("interstitial " + unitId + " is not loaded");
            return;
        }
        ready = false;
        listener.onInterstitialShowSuccess();
        listener.onInterstitialClosed();
    }
}
