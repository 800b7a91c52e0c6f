/*
 * Exposes an ad SDK to a Unity game through the activity that hosts the Unity player, with public
 * methods the game calls to set up the SDK and to create, preload, load and show interstitial,
 * offer wall, app wall, rewarded video and native ads. SDK callbacks go back into Unity through
 * UnitySendMessage. Each ad kind has its own receiving object (interstitialBridge,
 * offerwallBridge, rewardwallBridge, nativeBridge), and a message carries either the event name,
 * an error text or a JSON payload. The interstitial and offer wall handlers are built and driven
 * only by reflection, so the show, load and preload calls do nothing until the matching init
 * method has set both the class and instance fields. Native campaigns pile up in campaignList, and
 * their positions there are the index strings that Unity sends back to registerView and
 * unRegisterView.
 */
package com.mobvista.msdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.InterstitialListener;
import com.mobvista.msdk.out.MVOfferWallRewardListener;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.MvWallHandler;
import com.mobvista.msdk.out.NativeListener;
import com.mobvista.msdk.out.OfferWallListener;
import com.mobvista.msdk.out.OfferWallRewardInfo;
import com.mobvista.msdk.out.RewardVideoListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityAndroidBridge extends UnityPlayerActivity {
	private MvWallHandler mvAppwallHandler;

	/**
	 * Static reference to the activity, set in onCreate; it holds whichever instance was created
	 * last.
	 */
	public static Context context;

	/**
	 * Created by initNative; loadNative, registerView and unRegisterView use it with no null
	 * check, so initNative has to run first.
	 */
	MvNativeHandler nativeHandle;
	/**
	 * Class and instance pairs for the interstitial and offer wall handlers, loaded by name at
	 * runtime. Each pair stays null until its init method gets that far.
	 */
	private Class clazz_interstital = null;
	private Class clazz_offerwall = null;
	/**
	 * Set once in initRewardHandler and also used as the guard that registers the connectivity
	 * receiver at most once per activity.
	 */
	private Class clazz_netstate = null;
	private Object invoke_interstitial = null;
	private Object invoke_offerwall = null;
	/**
	 * Registered in initRewardHandler and unregistered in onDestroy only if it was created.
	 */
	BroadcastReceiver netstateReceiver;
	/**
	 * Holds the last campaign iterated in onAdLoaded; onDownloadProgress also reads it.
	 */
	private Campaign campaign;
	private MVRewardVideoHandler mMvRewardVideoHandler;
	/**
	 * Every native campaign delivered so far, appended in arrival order and never cleared. A
	 * campaign's position here is the "index" string sent to Unity.
	 */
	private List<Campaign> campaignList = new ArrayList<Campaign>();
	/**
	 * Maps an index string to its overlay view, so registerView skips indexes that already have a
	 * view.
	 */
	private Map<String, View> mapRegisteredView = new HashMap<String, View>();

	/**
	 * Flattens a campaign into the JSON object sent to Unity. The cast to CampaignEx throws
	 * ClassCastException if the concrete campaign is another type. A JSONException is printed, and
	 * the fields added so far are still returned.
	 */
	private JSONObject processCampaignToJsonObject(Campaign campaign) {
		JSONObject object = new JSONObject();
		try {
			object.put("adId", campaign.getId());
			object.put("packageName", campaign.getPackageName());
			object.put("appName", campaign.getAppName());
			object.put("appDesc", campaign.getAppDesc());
			object.put("appSize", campaign.getSize());
			object.put("iconUrl", campaign.getIconUrl());
			object.put("imageUrl", campaign.getImageUrl());
			object.put("adCall", campaign.getAdCall());
			object.put("type", campaign.getType());
			object.put("timestamp", campaign.getTimestamp());
			// The template is concatenated onto an empty string so Unity receives text; a template
			// of 2 is sent as "2".
			object.put("dataTemplate", ""+((CampaignEx)campaign).getTemplate());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Does nothing before initRewardHandler has created the reward handler.
	 */
	public void cleanRewardView() {
		if (mMvRewardVideoHandler != null) {
			mMvRewardVideoHandler.clearVideoCache();
		}
	}

	/**
	 * Builds the SDK configuration map from the app id and key and starts the SDK with this
	 * activity as context. The provider authority goes in under applicationID only when it is
	 * neither null nor empty.
	 */
	public void initApplication(String appid, String appkey,
			String providerAutority) {

		MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
		Map<String, String> map = sdk.getMVConfigurationMap(appid, appkey);
		if (!TextUtils.isEmpty(providerAutority)) {
			map.put("applicationID", providerAutority);
		}
		sdk.init(map, this);

	}

	/**
	 * Builds the wall handler from the wall id's properties and keeps it for openWall; calling
	 * this again replaces the previous handler.
	 */
	public void initAppwallHandler(String wallid) {
		Map<String, Object> map = MvWallHandler
				.getWallProperties(wallid);
		mvAppwallHandler = new MvWallHandler(map, this);
	}

	/**
	 * Builds the interstitial handler by reflection with a (Context, Map) constructor and attaches
	 * a listener that forwards every event to Unity. Reflection failures are printed; if
	 * construction fails after the class has loaded, only clazz_interstital is set, and the check
	 * on both fields in preloadInterstitial and showInterstitial leaves them inactive.
	 */
	public void initInterstitialHandler(String unitid, String categoryid) {
		Map map = new HashMap();
		map.put("unit_id", unitid);
		// The same "catetory" key spelling is used in initOfferwallHandler and preloadNative.
		map.put("catetory", categoryid);
		try {
			clazz_interstital = Class
					.forName("com.mobvista.msdk.out.MVInterstitialHandler");
			Constructor constr = clazz_interstital.getConstructor(
					Context.class, Map.class);
			invoke_interstitial = constr.newInstance(UnityAndroidBridge.this, map);
			Method method = clazz_interstital.getMethod(
					"setInterstitialListener", InterstitialListener.class);
			// Events with no data send their own name as the message; the load and show failures
			// pass on the SDK's message text.
			method.invoke(invoke_interstitial, new InterstitialListener() {

				@Override
				public void onInterstitialAdClick() {
					UnityPlayer.UnitySendMessage("interstitialBridge",
							"onInterstitialAdClick", "onInterstitialAdClick");
				}

				@Override
				public void onInterstitialClosed() {
					UnityPlayer.UnitySendMessage("interstitialBridge",
							"onInterstitialClosed", "onInterstitialClosed");
				}

				@Override
				public void onInterstitialLoadFail(String msg) {
					UnityPlayer.UnitySendMessage("interstitialBridge",
							"onInterstitialLoadFail", msg);
				}

				@Override
				public void onInterstitialLoadSuccess() {
					UnityPlayer.UnitySendMessage("interstitialBridge",
							"onInterstitialLoadSuccess",
							"onInterstitialLoadSuccess");

				}

				@Override
				public void onInterstitialShowFail(String msg) {
					UnityPlayer.UnitySendMessage("interstitialBridge",
							"onInterstitialShowFail", msg);

				}

				@Override
				public void onInterstitialShowSuccess() {
					UnityPlayer.UnitySendMessage("interstitialBridge",
							"onInterstitialShowSuccess",
							"onInterstitialShowSuccess");

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Makes a fresh native handler for the unit id with the placement id added, then adds one
	 * template per entry of the JSON. For example {"objects":[{"templateType":2,"adsNum":3}]} adds
	 * Template(2, 3). A missing field becomes 0 through optInt. The handler is created before
	 * parsing, so malformed JSON still leaves a handler, with no templates.
	 */
	public void initNative(String unitId, String facebook_id, String category,
			String templateJsonSting) {
		try {
			Map<String, Object> properties = MvNativeHandler.getNativeProperties(unitId);
			properties.put("facebook_placementid", facebook_id);

			nativeHandle = new MvNativeHandler(properties, this);

			JSONObject object = new JSONObject(templateJsonSting);
			JSONArray array = object.getJSONArray("objects");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				int templateType = obj.optInt("templateType");
				int adsNum = obj.optInt("adsNum");
				NativeListener.Template template = new NativeListener.Template(templateType, adsNum);
				nativeHandle.addTemplate(template);
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}

	}

	/**
	 * Fills the offer wall map with fixed styling values, then with the texts for the reward video
	 * stop dialog, then builds the handler by reflection as initInterstitialHandler does.
	 */
	public void initOfferwallHandler(String unitid, String userid,
			String categoryid, String configJsonSting) {
		Map map = new HashMap();
		map.put("unit_id", unitid);
		map.put("offerwall_user_id", userid);
		map.put("catetory", categoryid);

		map.put("offerwall_backgroud_color",
				Color.parseColor("#ffffff"));
		map.put("offerwall_text", "MobistaOfferWall");
		map.put("offerwall_title_font_color",
				Color.parseColor("#00ff00"));
		map.put("offerwall_font_size", 50);
		map.put("offerwall_foint_typeface",
				2);
		map.put("open_warn", true);
		try {
			// A null or empty config falls back to fixed labels. With a config present, optString
			// gives "" for a missing key, so a config without rightButtonTitle sets an empty
			// resume text.
			if (!TextUtils.isEmpty(configJsonSting)) {
				JSONObject object = new JSONObject(configJsonSting);
				map.put("offerwall_reward_video_stop_text",
						object.optString("leftButtonTitle"));
				map.put("offerwall_reward_video_resume_text",
						object.optString("rightButtonTitle"));
				map.put("offerwall_reward_video_wanr_text",
						object.optString("alertContent"));
			} else {
				map.put("offerwall_reward_video_stop_text",
						"关闭");
				map.put("offerwall_reward_video_resume_text",
						"继续看");
				map.put("offerwall_reward_video_wanr_text",
						"不要关闭好么");

			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Reflection failures here are printed, and the show and load methods then stay inactive
		// unless both fields are set.
		try {
			clazz_offerwall = Class
					.forName("com.mobvista.msdk.out.MVOfferWallHandler");
			Constructor constr = clazz_offerwall.getConstructor(Context.class,
					Map.class);
			invoke_offerwall = constr.newInstance(UnityAndroidBridge.this, map);
			Method offerMethod = clazz_offerwall.getMethod(
					"setOfferWallListener", OfferWallListener.class);
			offerMethod.invoke(invoke_offerwall, new OfferWallListener() {

				@Override
				public void onOfferWallAdClick() {
					UnityPlayer.UnitySendMessage("offerwallBridge",
							"onOfferWallAdClick", "onOfferWallAdClick");
				}

				@Override
				public void onOfferWallClose() {
					UnityPlayer.UnitySendMessage("offerwallBridge",
							"onOfferWallClose", "onOfferWallClose");
				}

				@Override
				public void onOfferWallCreditsEarned(String name, int amount) {
					// Credits are sent as name and amount joined by a bar, so ("coins", 50)
					// becomes "coins|50".
					UnityPlayer.UnitySendMessage("offerwallBridge",
							"onOfferWallCreditsEarned", name + "|" + amount);
				}

				@Override
				public void onOfferWallLoadFail(String msg) {
					UnityPlayer.UnitySendMessage("offerwallBridge",
							"onOfferWallLoadFail", msg);
				}

				@Override
				public void onOfferWallLoadSuccess() {
					UnityPlayer.UnitySendMessage("offerwallBridge",
							"onOfferWallLoadSuccess", "onOfferWallLoadSuccess");
				}

				@Override
				public void onOfferWallOpen() {
					UnityPlayer.UnitySendMessage("offerwallBridge",
							"onOfferWallOpen", "onOfferWallOpen");
				}

				@Override
				public void onOfferWallShowFail(String msg) {
					UnityPlayer.UnitySendMessage("offerwallBridge",
							"onOfferWallShowFail", msg);

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates the reward video handler for the unit and forwards its events. On the first call
	 * only, it also loads a connectivity receiver by class name and registers it for network
	 * change broadcasts.
	 */
	public void initRewardHandler(String unitid) {
		// Static flag on the SDK constants class, set before the handler is built; it is
		// class-wide, not per handler.
		MobVistaConstans.IS_DOWANLOAD_FINSH_PLAY = true;
		mMvRewardVideoHandler = new MVRewardVideoHandler(this, unitid);
		mMvRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {

			@Override
			public void onVideoLoadSuccess() {
				UnityPlayer.UnitySendMessage("rewardwallBridge",
						"onVideoLoadSuccess", "onVideoLoadSuccess");
			}

			@Override
			public void onVideoLoadFail() {
				UnityPlayer.UnitySendMessage("rewardwallBridge",
						"onVideoLoadFail", "onVideoLoadFail");
			}

			@Override
			public void onVideoAdClicked(String unitId) {
				UnityPlayer.UnitySendMessage("rewardwallBridge",
						"onVideoAdClicked", unitId);
			}

			@Override
			public void onAdShow() {
				UnityPlayer.UnitySendMessage("rewardwallBridge", "onAdShow",
						"onAdShow");
			}

			@Override
			public void onAdClose(boolean isCompleteView, String rewardName,
					float rewardAmmount) {
				// Only the reward name and amount are forwarded, with the amount as text: 10.0f is
				// sent as "10.0". isCompleteView is not sent.
				JSONObject object = new JSONObject();
				try {
					object.put("rewardName", rewardName);
					object.put("rewardAmount", rewardAmmount + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("rewardwallBridge", "onAdClose",
						object.toString());

			}

			@Override
			public void onShowFail(String msg) {
				UnityPlayer.UnitySendMessage("rewardwallBridge", "onShowFail",
						msg);
			}
		});

		try {
			// If forName succeeds but instantiation fails, clazz_netstate is already set, so later
			// calls do not try again.
			if (clazz_netstate == null) {
				clazz_netstate = Class
						.forName("com.mobvista.msdk.videocommon.download.NetStateOnReceive");

				netstateReceiver = (BroadcastReceiver) clazz_netstate
						.newInstance();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				this.registerReceiver(netstateReceiver, intentFilter);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns false until initRewardHandler has run.
	 */
	public boolean isReady() {
		if (mMvRewardVideoHandler != null) {
			return mMvRewardVideoHandler.isReady();
		}
		return false;

	}

	/**
	 * Replaces both listeners on the current native handler each time, then starts the load.
	 */
	public void loadNative() {
		nativeHandle.setAdListener(new NativeListener.NativeAdListener() {

			@Override
			public void onAdLoadError(String msg) {
				Log.e("", "onAdLoadError" + msg);
				UnityPlayer.UnitySendMessage("nativeBridge", "onAdLoadError",
						msg);
			}

			@Override
			public void onAdLoaded(List<Campaign> campaigns, int template) {
				// A null or empty batch sends nothing to Unity and leaves campaignList unchanged.
				if (campaigns != null && campaigns.size() > 0) {
					JSONObject object = new JSONObject();
					JSONArray array = new JSONArray();
					try {
						for(int i=0;i<campaigns.size();i++){
							campaign = campaigns.get(i);
							JSONObject obj = processCampaignToJsonObject(campaign);
							// The index counts from the list size before this batch, so addAll has
							// to come after the loop. With 3 stored campaigns and a batch of 2,
							// the indexes are "3" and "4", and the list then holds 5.
							obj.put("index", campaignList.size()+i+"");
							array.put(obj);
						}	
						object.put("objects", array);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					campaignList.addAll(campaigns);
					UnityPlayer.UnitySendMessage("nativeBridge",
							"callback_android_data", object.toString());
				}
			}

			@Override
			public void onAdClick(Campaign campaign) {
				UnityPlayer.UnitySendMessage("nativeBridge", "onAdLoadClick",
						processCampaignToJsonObject(campaign).toString());
			}

			// Frame loads are not forwarded.
			@Override
			public void onAdFramesLoaded(List<Frame> frames) {

			}
		});
		nativeHandle.setTrackingListener(new NativeListener.NativeTrackingListener() {

			@Override
			public void onShowLoading(Campaign campaign) {
				UnityPlayer.UnitySendMessage("nativeBridge", "onShowLoading",
						processCampaignToJsonObject(campaign).toString());

			}

			@Override
			public boolean onInterceptDefaultLoadingDialog() {
				// Unity is told about the event, but the answer given back to the SDK is always
				// false.
				UnityPlayer.UnitySendMessage("nativeBridge",
						"onInterceptDefaultLoadingDialog",
						"onInterceptDefaultLoadingDialog");
				return false;
			}

			@Override
			public void onDownloadStart(Campaign campaign) {
				Log.e("pro", "start---");
				UnityPlayer.UnitySendMessage("nativeBridge", "onDownloadStart",
						processCampaignToJsonObject(campaign).toString());

			}

			// The progress is sent as a bare number string, so 42 becomes "42". The JSON built
			// from the stored campaign is discarded.
			@Override
			public void onDownloadProgress(int progress) {
				Log.e("pro", "progress----" + progress);
				processCampaignToJsonObject(campaign);
				UnityPlayer.UnitySendMessage("nativeBridge",
						"onDownloadProgress", progress+"");

			}

			@Override
			public void onDownloadFinish(Campaign campaign) {
				Log.e("pro", "finish---");
				UnityPlayer.UnitySendMessage("nativeBridge", "onDownloadFinish",
						processCampaignToJsonObject(campaign).toString());

			}

			@Override
			public void onDismissLoading(Campaign campaign) {
				UnityPlayer.UnitySendMessage("nativeBridge", "onDismissLoading",
						processCampaignToJsonObject(campaign).toString());

			}

			@Override
			public void onStartRedirection(Campaign campaign, String url) {
				JSONObject object = processCampaignToJsonObject(campaign);
				JSONObject obj1 = new JSONObject();
				try {
					obj1.put("campaign", object);
					obj1.put("url", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("nativeBridge",
						"onStartRedirection", obj1.toString());
			}

			@Override
			public void onRedirectionFailed(Campaign campaign, String url) {
				JSONObject object = processCampaignToJsonObject(campaign);
				JSONObject obj1 = new JSONObject();
				try {
					obj1.put("campaign", object);
					obj1.put("url", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("nativeBridge",
						"onRedirectionFailed", obj1.toString());

			}

			@Override
			public void onFinishRedirection(Campaign campaign, String url) {
				JSONObject object = processCampaignToJsonObject(campaign);
				JSONObject obj1 = new JSONObject();
				try {
					obj1.put("campaign", object);
					obj1.put("url", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The message name sent to Unity (onRedirectionFinished) differs from this
				// callback's name.
				UnityPlayer.UnitySendMessage("nativeBridge",
						"onRedirectionFinished", obj1.toString());

			}
		});

		nativeHandle.load();
	}

	/**
	 * Does nothing unless initOfferwallHandler set both reflection fields.
	 */
	public void loadOfferwall() {
		if (clazz_offerwall != null && invoke_offerwall != null) {
			try {
				Method load = clazz_offerwall.getMethod("load");
				load.invoke(invoke_offerwall);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Does nothing before initRewardHandler.
	 */
	public void loadRewardView() {
		if (mMvRewardVideoHandler != null) {
			mMvRewardVideoHandler.load();
		}
	}

	/**
	 * Pushes the new configuration into the base context's resources, keeping their current
	 * display metrics.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics dm = getBaseContext().getResources()
				.getDisplayMetrics();
		getBaseContext().getResources().updateConfiguration(newConfig, dm);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Publishes this activity through the static field once the Unity player activity has been
		// set up.
		context = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only if initRewardHandler ran, so the null check avoids
		// unregistering something never registered.
		if (netstateReceiver != null) {
			unregisterReceiver(netstateReceiver);
		}

	}

	/**
	 * Opens the wall handler built by initAppwallHandler, and does nothing if there is none;
	 * exceptions are logged instead of being thrown.
	 */
	public void openWall(String wallid) {

		try {
			if (mvAppwallHandler != null) {
				mvAppwallHandler.startWall();
			}

		} catch (Exception e) {
			Log.e("MVActivity", "", e);
		}
	}

	/**
	 * Does nothing unless initInterstitialHandler set both reflection fields.
	 */
	public void preloadInterstitial() {
		if (clazz_interstital != null && invoke_interstitial != null) {
			try {
				Method preload = clazz_interstital.getMethod("preload");
				preload.invoke(invoke_interstitial);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	}

	/**
	 * Asks the SDK to preload native ads with layout type 0, the unit, the placement, the category
	 * and the template string built from the same JSON shape initNative reads. If the JSON fails
	 * to parse, native_info is left out but the preload still runs.
	 */
	public void preloadNative(String unitid, String facebook_id,
			String category, String templateJsonSting) {
		MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
		Map<String, Object> currentPreloadMap = new HashMap<String, Object>();
		currentPreloadMap.put(
				"layout_type",
				0);
		currentPreloadMap.put(
				"facebook_placementid",
				facebook_id);
		currentPreloadMap.put(
				"unit_id",
				unitid);
		List<NativeListener.Template> list = new ArrayList<NativeListener.Template>();
		try {
			JSONObject object = new JSONObject(templateJsonSting);
		JSONArray array = object.getJSONArray("objects");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			int templateType = obj.optInt("templateType");
			int adsNum = obj.optInt("adsNum");
			list.add(new NativeListener.Template(templateType,
					adsNum));
		}
		currentPreloadMap.put("native_info",
				MvNativeHandler.getTemplateString(list));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		currentPreloadMap.put("catetory", category);
		sdk.preload(currentPreloadMap);
	}

	/**
	 * Preloads the wall through the SDK with layout type 3 and the wall id as unit.
	 */
	public void preloadWall(String wallid) {
		MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
		Map<String, Object> currentPreloadMap = new HashMap<String, Object>();
		currentPreloadMap.put(
				"layout_type",
				3);
		currentPreloadMap.put(
				"unit_id",
				wallid);
		sdk.preload(currentPreloadMap);
	}

	/**
	 * Asks the offer wall handler for earned rewards and sends them as
	 * {"objects":[{"rewardName":..,"rewardAmount":..}]}. If initOfferwallHandler has not run, the
	 * exception is caught and printed. A null or empty reward list sends nothing.
	 */
	public void queryOfferwallRewards() {
		try {
			Method rewards = clazz_offerwall.getMethod("queryOfferWallRewards", MVOfferWallRewardListener.class);
			rewards.invoke(invoke_offerwall, new MVOfferWallRewardListener() {

				@Override
				public void responseRewardInfo(List<OfferWallRewardInfo> rewards) {
					if (rewards != null && rewards.size() > 0) {
						JSONObject object = new JSONObject();
						JSONArray array = new JSONArray();
						try {
							for (OfferWallRewardInfo info : rewards) {
								JSONObject obj = new JSONObject();
								obj.put("rewardName", info.getRewardName());
								// The amount is converted to a string, matching how the reward
								// video amount is sent.
								obj.put("rewardAmount", info.getRewardAmount()+"");
								array.put(obj);
							}
		
							object.put("objects", array);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						UnityPlayer.UnitySendMessage("offerwallBridge",
								"callback_android_reward_data",
								object.toString());
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * On the UI thread, adds a transparent view over the given pixel rectangle of the Unity player
	 * and registers it with the native handler for the campaign at that index. For example (100,
	 * 200, 300, 150, "4") places a 300x150 view at (100, 200) for campaignList.get(4). The index
	 * must be a decimal position Unity received in callback_android_data; an index that already
	 * has a view is ignored.
	 */
	public void registerView(final int left,final int top,final int width,final int height,final String index_campain) {
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(mapRegisteredView.get(index_campain)==null){
					View view = new View(UnityAndroidBridge.this);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,height);
					params.leftMargin = left;
					params.topMargin = top;
					params.gravity = Gravity.LEFT | Gravity.TOP;
					view.setLayoutParams(params);
					// Fully transparent colour, so the view covers the ad area without drawing
					// anything.
					view.setBackgroundColor(Color.parseColor("#00000000"));
					// Adding at the current child count places the view last among the player's
					// children, so it is drawn above them.
					mUnityPlayer.addView(view, mUnityPlayer.getChildCount());
					mapRegisteredView.put(index_campain, view);
					nativeHandle.registerView(view, campaignList.get(Integer.parseInt(index_campain)));
				}

			}
		});
	}

	/**
	 * Does nothing unless initInterstitialHandler set both reflection fields.
	 */
	public void showInterstitial() {
		if (clazz_interstital != null && invoke_interstitial != null) {
			try {
				Method show = clazz_interstital.getMethod("show");
				show.invoke(invoke_interstitial);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Does nothing unless initOfferwallHandler set both reflection fields.
	 */
	public void showOfferwall() {
		if (clazz_offerwall != null && invoke_offerwall != null) {
			try {
				Method show = clazz_offerwall.getMethod("show");
				show.invoke(invoke_offerwall);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * Shows the loaded video for the reward id; does nothing before initRewardHandler.
	 */
	public void showRewardView(String rewardId) {
		if (mMvRewardVideoHandler != null) {
			mMvRewardVideoHandler.show(rewardId);
		}

	}

	/**
	 * Same as the other overload, but also passes a user id to the handler.
	 */
	public void showRewardView(String rewardId, String userID) {
		if (mMvRewardVideoHandler != null) {
			mMvRewardVideoHandler.show(rewardId, userID);
		}

	}

	/**
	 * Shows a short toast with the given text on this activity.
	 */
	public void showToast(String info) {
		Toast.makeText(UnityAndroidBridge.this, info, Toast.LENGTH_SHORT).show();
		
	}

	/**
	 * Unregisters the view from the native handler on the calling thread, then removes the view
	 * and its map entry on the UI thread. After that the same index can be registered again.
	 */
	public void unRegisterView(final String index) {
		nativeHandle.unregisterView(mapRegisteredView.get(index),campaignList.get(Integer.parseInt(index)) );
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mUnityPlayer.removeView(mapRegisteredView.get(index));
				mapRegisteredView.remove(index);
			}
		});
	}

}
