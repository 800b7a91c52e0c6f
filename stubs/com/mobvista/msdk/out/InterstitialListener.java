/*
 * Stand-in for the Mobvista ad SDK: no network; it answers at once from what it was given
 * and logs what it is asked to do under the tag "MobVista".
 */
package com.mobvista.msdk.out;

public interface InterstitialListener {
    void onInterstitialLoadSuccess();
    void onInterstitialLoadFail(String msg);
    void onInterstitialShowSuccess();
    void onInterstitialShowFail(String msg);
    void onInterstitialClosed();
    void onInterstitialAdClick();
}
