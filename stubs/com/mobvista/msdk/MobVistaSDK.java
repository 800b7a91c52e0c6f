/*
 * Stand-in for the Mobvista ad SDK: no network; it answers at once from what it was given
 * and logs what it is asked to do under the tag "MobVista".
 */
package com.mobvista.msdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {
    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> map, Context context) {
        Log.i("MobVista", "init " + map);
    }

    public void preload(Map<String, Object> map) {
        Log.i("MobVista", "preload " + map);
    }
}
