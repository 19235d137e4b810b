/*
 * Answers the device-info action with a JSON string built from Build fields. The mac_address and
 * imei fields both hold the result of getUUID.
 */
package com.telnovo.ares;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePlatformToolGetEquipInfo implements BasePlatformToolActionListener {
    @Override
    public String run(JSONObject obj) throws JSONException {

        JSONObject jo = new JSONObject();

        jo.put("hardware", Build.HARDWARE);

        jo.put("device",Build.DEVICE);

        jo.put("model",Build.MODEL);

        jo.put("manufacturer", Build.MANUFACTURER);

        jo.put("version", Build.VERSION.SDK);

        jo.put("mac_address", getUUID());

        jo.put("imei",getUUID());

        return jo.toString();
    }

    /**
     * Returns the fixed string "deviceId" on every call.
     */
    public static String getUUID(){
        return "deviceId";
    }
}
