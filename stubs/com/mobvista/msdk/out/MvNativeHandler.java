/*
 * Stand-in for the Mobvista ad SDK: no network; it answers at once from what it was given
 * and logs what it is asked to do under the tag "MobVista".
 */
package com.mobvista.msdk.out;

import android.content.Context;
import android.view.View;

import com.mobvista.msdk.base.entity.CampaignEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * load fetches no ads as the real SDK does: for each added template, in order, it builds
 * getAdsNum() placeholder campaigns whose ids come from the unit id and a counter that keeps
 * rising across loads, and a registered click reports redirection start and finish at once.
 */
public class MvNativeHandler {
    private final String unitId;
    private final List<NativeListener.Template> templates = new ArrayList<NativeListener.Template>();
    private NativeListener.NativeAdListener adListener;
    private NativeListener.NativeTrackingListener trackingListener;
    private int served;

    public MvNativeHandler(Map<String, Object> properties, Context context) {
        unitId = String.valueOf(properties.get("unit_id"));
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("unit_id", unitId);
        return map;
    }

    public static String getTemplateString(List<NativeListener.Template> list) {
        StringBuilder text = new StringBuilder();
        for (NativeListener.Template template : list) {
            text.append(text.length() > 0 ? "," : "").append(template.getType()).append(':').append(template.getAdsNum());
        }
        return text.toString();
    }

    public void addTemplate(NativeListener.Template template) {
        templates.add(template);
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        adListener = listener;
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
        trackingListener = listener;
    }

    public void load() {
        if (templates.isEmpty()) {
            adListener.onAdLoadError("no template for unit " + unitId);
            return;
        }
        for (NativeListener.Template template : templates) {
            List<Campaign> campaigns = new ArrayList<Campaign>();
            for (int i = 0; i < template.getAdsNum(); i++) {
                campaigns.add(new CampaignEx(unitId, served++, template.getType()));
            }
            adListener.onAdLoaded(campaigns, template.getType());
        }
    }

    public void registerView(View view, final Campaign campaign) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adListener.onAdClick(campaign);
                trackingListener.onStartRedirection(campaign, campaign.getAdCall());
                trackingListener.onFinishRedirection(campaign, campaign.getAdCall());
            }
        });
    }

    public void unregisterView(View view, Campaign campaign) {
        if (view != null) {
            view.setOnClickListener(null);
        }
    }
}
