/*
 * Stand-in for the Mobvista ad SDK: no network; it answers at once from what it was given
 * and logs what it is asked to do under the tag "MobVista".
 */
package com.mobvista.msdk.out;

public interface OfferWallListener {
    void onOfferWallAdClick();
    void onOfferWallClose();
    void onOfferWallCreditsEarned(String name, int amount);
    void onOfferWallLoadFail(String msg);
    void onOfferWallLoadSuccess();
    void onOfferWallOpen();
    void onOfferWallShowFail(String msg);
}
