package com.telnovo.ares;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts "text" as a Sina Weibo status with ares.sinaToken and tells Lua through
 * platformToolCallback: {"action":"SinaWeiboSend","result":"success","response":{...status...}},
 * or "result":"fail" with "error" (no valid token, empty text). Answers "" at once.
 */
public class BasePlatformToolSinaWeiboSend implements BasePlatformToolActionListener {
    @Override
    public String run(JSONObject obj) throws JSONException {
        String text = obj.optString("text");
        // A null or expired token is refused by the API, which reports it through onError.
        new StatusesAPI(ares.getSharedAres().sinaToken).update(text, new RequestListener() {
            @Override
            public void onComplete(String response) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("action", "SinaWeiboSend");
                    jo.put("result", "success");
                    jo.put("response", new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ares.platformToolCallback(jo.toString());
            }

            @Override
            public void onError(WeiboException e) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("action", "SinaWeiboSend");
                    jo.put("result", "fail");
                    jo.put("error", e.getMessage());
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                ares.platformToolCallback(jo.toString());
            }
        });
        return "";
    }
}
