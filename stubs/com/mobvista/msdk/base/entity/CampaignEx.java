/*
 * Stand-in for the Mobvista ad SDK: no network; it answers at once from what it was given
 * and logs what it is asked to do under the tag "MobVista".
 */
package com.mobvista.msdk.base.entity;

import com.mobvista.msdk.out.Campaign;

public class CampaignEx extends Campaign {
    private final int template;

    public CampaignEx(String unitId, int position, int template) {
        id = unitId + "-" + position;
        packageName = "ad." + unitId + ".app" + position;
        appName = "Ad " + position + " of " + unitId;
        appDesc = "Campaign " + position + " of unit " + unitId;
        size = 1024L * (position + 1);
        iconUrl = "http://localhost/" + unitId + "/" + position + "/icon.png";
        imageUrl = "http://localhost/" + unitId + "/" + position + "/image.png";
        adCall = "market://details?id=" + packageName;
        type = 1;
        timestamp = position;
        this.template = template;
    }

    public int getTemplate() {
        return template;
    }
}
