/*
 * Drives UnityAndroidBridge, an activity, against the stub ad SDK and the stub Unity player. The
 * SDK stub logs what it is asked to do under "MobVista", and the player stub logs what the game
 * would receive under "Unity"; unity(tag) reads these back as strings. The stubs answer at once,
 * so each test can expect an exact sequence of messages. Every test gets a fresh bridge that has
 * been built through setup().
 */
package com.mobvista.msdk;

import static com.brirovik.psrmanager.MainActivityTest.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityAndroidBridgeTest {
    /**
     * Two templates: type 2 with 2 ads and type 3 with 1. One load therefore yields three
     * campaigns: two under template 2 and one under template 3.
     */
    private static final String TEMPLATES = "{\"objects\":[{\"templateType\":2,\"adsNum\":2},{\"templateType\":3,\"adsNum\":1}]}";

    private final ActivityController<UnityAndroidBridge> controller = Robolectric.buildActivity(UnityAndroidBridge.class).setup();
    private final UnityAndroidBridge bridge = controller.get();

    /** The "index" of each campaign that callback_android_data sent. */
    private static List<String> indexes() throws Exception {
        List<String> indexes = new ArrayList<>();
        String data = "nativeBridge.callback_android_data: ";
        for (String message : unity("Unity")) {
            if (message.startsWith(data)) {
                JSONArray objects = new JSONObject(message.substring(data.length())).getJSONArray("objects");
                for (int i = 0; i < objects.length(); i++) {
                    indexes.add(objects.getJSONObject(i).getString("index") + "/" + objects.getJSONObject(i).getString("dataTemplate"));
                }
            }
        }
        return indexes;
    }

    @Test
    public void createSetsTheContextAndDestroyUnregistersTheReceiver() {
        // Creating the bridge stores itself in the static context field.
        assertSame(bridge, UnityAndroidBridge.context);
        bridge.initApplication("app1", "key1", "");
        // With an empty third argument, the map handed to the SDK's init (the first MobVista log)
        // has no applicationID entry.
        assertFalse(unity("MobVista").get(0).contains("applicationID"));
        bridge.initRewardHandler("r1");
        // Initialising the reward handler registers a connectivity receiver on the application;
        // destroying the activity must unregister it.
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        assertTrue(shadowOf(bridge.getApplication()).hasReceiverForIntent(change));
        controller.pause().stop().destroy();
        assertFalse(shadowOf(bridge.getApplication()).hasReceiverForIntent(change));
    }

    @Test
    public void appWallOpensAndPreloads() {
        // Opening the wall before its handler exists logs nothing, so the first MobVista entry
        // comes from the second openWall; preloadWall then logs the preload map with unit_id=w1.
        bridge.openWall("w1");
        bridge.initAppwallHandler("w1");
        bridge.openWall("w1");
        bridge.preloadWall("w1");
        assertEquals("app wall w1 opens", unity("MobVista").get(0));
        assertTrue(unity("MobVista").get(1).contains("unit_id=w1"));
    }

    @Test
    public void interstitialEventsReachTheGame() {
        bridge.initInterstitialHandler("i1", "race");
        // Showing before preload fails with the stub's "not loaded" message; after preload, a
        // single show gives both the show success and the closed event.
        bridge.showInterstitial();
        bridge.preloadInterstitial();
        bridge.showInterstitial();
        assertEquals(Arrays.asList("interstitialBridge.onInterstitialShowFail: interstitial i1 is not loaded",
                "interstitialBridge.onInterstitialLoadSuccess: onInterstitialLoadSuccess",
                "interstitialBridge.onInterstitialShowSuccess: onInterstitialShowSuccess",
                "interstitialBridge.onInterstitialClosed: onInterstitialClosed"), unity("Unity"));
    }

    @Test
    public void nativeAdsAreIndexedAndARegisteredViewReportsItsClick() throws Exception {
        bridge.initNative("n1", "fb1", "race", TEMPLATES);
        bridge.loadNative();
        // Campaigns are numbered 0, 1, 2 across both templates.
        assertEquals(Arrays.asList("0/2", "1/2", "2/3"), indexes());

        // The last argument picks the campaign by its index; the view is added to a FrameLayout
        // that is the first child of the content view.
        bridge.registerView(10, 20, 100, 50, "1");
        FrameLayout player = (FrameLayout) ((FrameLayout) bridge.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, player.getChildCount());
        ShadowLog.clear();
        player.getChildAt(0).performClick();
        List<String> clicked = unity("Unity");
        assertEquals(3, clicked.size());
        // The clicked campaign's adId is "n1-1", the unit followed by the campaign's position.
        assertEquals("n1-1", new JSONObject(clicked.get(0).substring("nativeBridge.onAdLoadClick: ".length())).getString("adId"));
        assertTrue(clicked.get(1).startsWith("nativeBridge.onStartRedirection: "));
        // org.json escapes '/' as "\/", so the market URL appears escaped in the message.
        assertTrue(clicked.get(2).contains("\"url\":\"market:\\/\\/details?id=ad.n1.app1\""));

        bridge.unRegisterView("1");
        assertEquals(0, player.getChildCount());
        bridge.loadNative();
        // Indexes keep counting across loads (3, 4, 5); the log was cleared before the click, so
        // only the second load is parsed here.
        assertEquals(Arrays.asList("3/2", "4/2", "5/3"), indexes());
    }

    @Test
    public void badTemplateJsonLoadsNothingAndPreloadGoesWithoutIt() {
        // Malformed template JSON adds no templates, so the load reports an error and sends no
        // campaigns.
        bridge.initNative("n1", "fb1", "race", "{\"objects\":[{\"templateType\":2,\"adsNum\":1},oops");
        bridge.loadNative();
        assertEquals(Arrays.asList("nativeBridge.onAdLoadError: no template for unit n1"), unity("Unity"));

        bridge.preloadNative("n1", "fb1", "race", TEMPLATES);
        bridge.preloadNative("n2", "fb2", "race", "oops");
        // The first preload carries native_info "2:2,3:1", built as type:count pairs from
        // TEMPLATES; with unparsable JSON, the preload still goes out with no native_info entry.
        assertTrue(unity("MobVista").get(0).contains("native_info=2:2,3:1"));
        assertTrue(unity("MobVista").get(1).contains("unit_id=n2"));
        assertFalse(unity("MobVista").get(1).contains("native_info"));
    }

    @Test
    public void offerWallCreditsAndRewardsReachTheGame() {
        // Querying before any handler exists sends the game nothing, since the expected list
        // starts at the load.
        bridge.queryOfferwallRewards();
        // The JSON sets the button texts, which show up in the map the offer wall handler logs.
        bridge.initOfferwallHandler("o1", "player7", "race", "{\"leftButtonTitle\":\"Stop\",\"rightButtonTitle\":\"Go on\",\"alertContent\":\"Sure?\"}");
        assertTrue(unity("MobVista").get(0).contains("offerwall_reward_video_stop_text=Stop"));
        bridge.loadOfferwall();
        bridge.showOfferwall();
        // The first query returns the credit earned in show() and empties it, so the second query
        // sends no reward message.
        bridge.queryOfferwallRewards();
        bridge.queryOfferwallRewards();
        assertEquals(Arrays.asList("offerwallBridge.onOfferWallLoadSuccess: onOfferWallLoadSuccess",
                "offerwallBridge.onOfferWallOpen: onOfferWallOpen", "offerwallBridge.onOfferWallCreditsEarned: o1|1",
                "offerwallBridge.onOfferWallClose: onOfferWallClose",
                "offerwallBridge.callback_android_reward_data: {\"objects\":[{\"rewardName\":\"o1\",\"rewardAmount\":\"1\"}]}"), unity("Unity"));

        ShadowLog.clear();
        // An empty configuration falls back to a built-in stop text.
        bridge.initOfferwallHandler("o2", "player7", "race", "");
        assertTrue(unity("MobVista").get(0).contains("offerwall_reward_video_stop_text=关闭"));
    }

    @Test
    public void rewardVideoEventsReachTheGame() {
        // isReady is false before any reward handler exists.
        assertFalse(bridge.isReady());
        bridge.initRewardHandler("r1");
        bridge.loadRewardView();
        assertTrue(bridge.isReady());
        // The first show uses up the load, and the reward amount 1 arrives formatted as "1.0"; the
        // second show fails until the next load.
        bridge.showRewardView("gold");
        bridge.showRewardView("gold", "player7");
        bridge.loadRewardView();
        // Cleaning the cache drops readiness and sends the game nothing.
        bridge.cleanRewardView();
        assertFalse(bridge.isReady());
        assertEquals(Arrays.asList("rewardwallBridge.onVideoLoadSuccess: onVideoLoadSuccess", "rewardwallBridge.onAdShow: onAdShow",
                "rewardwallBridge.onAdClose: {\"rewardName\":\"gold\",\"rewardAmount\":\"1.0\"}",
                "rewardwallBridge.onShowFail: reward video r1 is not loaded",
                "rewardwallBridge.onVideoLoadSuccess: onVideoLoadSuccess"), unity("Unity"));
    }

    @Test
    public void showToast() {
        bridge.showToast("Reward ready");
        assertEquals("Reward ready", ShadowToast.getTextOfLatestToast());
    }
}
