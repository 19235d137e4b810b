package com.meldelix.basic.interfaces;

import org.json.JSONObject;

public interface BasicSDKLocationListener {
    public void locationFinish(JSONObject location);
}
