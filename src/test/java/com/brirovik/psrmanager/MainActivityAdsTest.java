/*
 * Checks the ad methods MainActivity exposes to the game. Each test drives interstitial and
 * reward-video calls in order and compares the messages logged under the "Unity" tag, as read by
 * MainActivityTest.unity, against the exact expected sequence. ShadowLog.clear() marks where the
 * counted messages begin, so earlier setup logging does not count.
 */
package com.brirovik.psrmanager;

import static com.brirovik.psrmanager.MainActivityTest.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAdsTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with a freshly set-up
     * activity and no ad state.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void interstitialAndRewardVideoEventsReachTheGame() {
        // Its report is logged under the "MobVista" tag, which is checked for the package passed
        // as the third argument.
        activity.initApplication("app1", "key1", "com.brirovik.psrmanager");
        assertTrue(unity("MobVista").get(0).contains("applicationID=com.brirovik.psrmanager"));
        // Clears the log so the final list holds only the messages from the ad calls below.
        ShadowLog.clear();
        activity.initInterstitialHandler("i1", "race");
        activity.preloadInterstitial();
        activity.showInterstitial();
        activity.initRewardHandler("u1");
        activity.loadRewardView();
        assertTrue(activity.isReady());
        // The one-argument form reports its argument as rewardName, with reward amount "1.0".
        activity.showRewardView("coins");
        activity.loadRewardView();
        // With two arguments the expected close message names the first argument, "u1", as the
        // reward.
        activity.showRewardView("u1", "gems");
        assertEquals(Arrays.asList("interstitialBridge.onInterstitialLoadSuccess: onInterstitialLoadSuccess",
                "interstitialBridge.onInterstitialShowSuccess: onInterstitialShowSuccess",
                "interstitialBridge.onInterstitialClosed: onInterstitialClosed",
                "rewardwallBridge.onVideoLoadSuccess: onVideoLoadSuccess", "rewardwallBridge.onAdShow: onAdShow",
                "rewardwallBridge.onAdClose: {\"rewardName\":\"coins\",\"rewardAmount\":\"1.0\"}",
                "rewardwallBridge.onVideoLoadSuccess: onVideoLoadSuccess", "rewardwallBridge.onAdShow: onAdShow",
                "rewardwallBridge.onAdClose: {\"rewardName\":\"u1\",\"rewardAmount\":\"1.0\"}"), unity("Unity"));
    }

    @Test
    public void showingBeforeLoadingFailsAndNothingRunsBeforeInit() {
        ShadowLog.clear();
        activity.showInterstitial();
        activity.showRewardView("coins");
        assertFalse(activity.isReady());
        assertTrue(unity("Unity").isEmpty());

        activity.initInterstitialHandler("i1", "race");
        activity.showInterstitial();
        activity.initRewardHandler("u1");
        activity.loadRewardView();
        // Clearing after a successful load makes isReady false again, so the next show fails.
        activity.cleanRewardView();
        assertFalse(activity.isReady());
        activity.showRewardView("coins");
        assertEquals(Arrays.asList("interstitialBridge.onInterstitialShowFail: interstitial i1 is not loaded",
                "rewardwallBridge.onVideoLoadSuccess: onVideoLoadSuccess",
                "rewardwallBridge.onShowFail: reward video u1 is not loaded"), unity("Unity"));
    }
}
