/*
 * Routes JSON requests from the game to named Java handlers. When the class loads, a static block
 * fills one shared map from action name to listener. The account, payment, share and device
 * entries are added only if ares.isMostSdk is already true at that moment. doAction parses a
 * request string, reads its "action" field, and runs the matching listener with the whole object.
 * It returns that listener's string, or "" when the action is unknown or the JSON fails to parse;
 * handlers that only start work return "", and checks return "1" or "0".
 */
package com.telnovo.ares;

import android.util.Log;

import com.meldelix.basic.core.BasicSDK;
import com.meldelix.core.Meldelix;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BasePlatformTool {

    /**
     * Shared by all instances and keyed by action name. Putting a name that is already present
     * replaces the earlier listener.
     */
    private static HashMap<String, BasePlatformToolActionListener> eventMap = new HashMap<String, BasePlatformToolActionListener>();

    public ares sharedAres;

    static {
        Log.d("ares","BasePlatformTool:"+ares.isMostSdk);
        addActionListener("BasePlatformToolAddActionListener", new BasePlatformToolAddActionListener());
        addActionListener("BasePlatformToolOpenURL", new BasePlatformToolOpenURL());
        addActionListener("BasePlatformToolOpenWebView", new BasePlatformToolWebView());
        addActionListener("BasePlatformToolGetExternalStoragePath", new BasePlatformToolGetExternalStoragePath());
        addActionListener("BasePlatformToolQuitGame", new BasePlatformToolQuitGame());
        addActionListener("BasePlatformToolSetBackButtonAction", new BasePlatformToolSetBackButtonAction());
        addActionListener("BasePlatformToolSetBackButtonCallback", new BasePlatformToolSetBackButtonCallback());
        addActionListener("BasePlatformToolSetOpenURLBeforeQuit", new BasePlatformToolSetOpenURLBeforeQuit());
        addActionListener("BasePlatformToolShowLoading", new BasePlatformToolShowLoading());
        addActionListener("BasePlatformToolShowToastText", new BasePlatformToolShowToastText());
        addActionListener("BasePlatformToolSwitchToBackground", new  BasePlatformToolSwitchToBackground());
        addActionListener("BasePlatformToolGetEquipInfo", new BasePlatformToolGetEquipInfo());
        addActionListener("PlatformTool_GetMac", new BasePlatformToolGetMac());
        addActionListener("SinaWeiboLogin", new BasePlatformToolSinaWeiboLogin());
        addActionListener("SinaWeiboLogout", new BasePlatformToolSinaWeiboLogout());
        addActionListener("SinaWeiboSend", new BasePlatformToolSinaWeiboSend());
        addActionListener("SinaWeiboSetAuth", new BasePlatformToolSinaWeiboSetAuth());
        addActionListener("SinaWeiboIsExpired", new BasePlatformToolSinaWeiboIsExpired());

        // This action and GetRequestPermission below ignore the request object and answer with an
        // empty string.
        addActionListener("DynamicRequestPermission",new BasePlatformToolActionListener(){

            @Override
            public String run(JSONObject obj) throws JSONException {
                return "";
            }

        });
        addActionListener("GetRequestPermission",new BasePlatformToolActionListener(){

            @Override
            public String run(JSONObject obj) throws JSONException {
                return "";
            }

        });
        //do nothing in android
        addActionListener("requestPermission",new BasePlatformToolActionListener(){

            @Override
            public String run(JSONObject obj) throws JSONException {
                return "";
            }

        });
        addActionListener("hideDaohanglan",new BasePlatformToolActionListener(){

            @Override
            public String run(JSONObject obj) throws JSONException {
                // Runs on the thread that called doAction and needs ares.getSharedAres() to be
                // non-null. The web view handler checks for that first; this one does not.
                ares.getSharedAres().hideDaohanglan();
                return "";
            }

        });



        Log.d("ares","-------->> is or not isMostSdk"+ares.isMostSdk);
        // The flag is read only once, when the class loads, so setting isMostSdk later does not
        // add these handlers.
        if(ares.isMostSdk){
            addActionListener("queryPurchases",new BasePlatformToolActionListener(){
                @Override
                public String run(JSONObject obj) throws JSONException {
                    // Ignores the request and passes null to queryPurchases.
                    Meldelix.getInstance().getMstAccountComp().queryPurchases(null);
                    return "";
                }
            });

            addActionListener("xiaomiAgree",new BasePlatformToolActionListener(){
                @Override
                public String run(JSONObject obj) throws JSONException {
                    Meldelix.getInstance().getMstAccountComp().xiaomiAgree();
                    return "";
                }
            });
            
            addActionListener("reloadChannel",new BasePlatformToolActionListener(){
                @Override
                public String run(JSONObject obj) throws JSONException {
                    // Returns the result of getChannelInfoOld directly, unlike MostGetChannelInfo
                    // below, which uses getChannelInfo.
                    return Meldelix.getInstance().getChannelInfoOld();
                }
            });
            
            
            addActionListener("MostGetDeviceId", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    // The device ID and device info strings come straight from BasicSDK.
                    return BasicSDK.getInstance().getDeviceID();
                }
            });
            
    		addActionListener("MostGetDeviceInfo", new BasePlatformToolActionListener() {
    			@Override
    			public String run(JSONObject obj) throws JSONException {
    				return BasicSDK.getInstance().getDeviceInfo();
    			}
    		});
    		
    		addActionListener("MostGetChannelInfo", new BasePlatformToolActionListener() {
    			@Override
    			public String run(JSONObject obj) throws JSONException {
    				return Meldelix.getInstance().getChannelInfo();
    			}
    		});

            addActionListener("MostOpenForum", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    // This handler, along with the user center, logout, switch user and login
                    // handlers, ignores the request and returns "" as soon as the call comes back.
                    Meldelix.getInstance().getMstAccountComp().openForum();
                    return "";
                }
            });

    		addActionListener("MostOpenUserCenter", new BasePlatformToolActionListener() {
    			@Override
    			public String run(JSONObject obj) throws JSONException {
    				Meldelix.getInstance().getMstAccountComp().openUserCenter();
    				return "";
    			}
    		});

    		addActionListener("MostLogout", new BasePlatformToolActionListener() {
    			@Override
    			public String run(JSONObject obj) throws JSONException {
    				Meldelix.getInstance().getMstAccountComp().logout();
    				return "";
    			}
    		});

    		addActionListener("MostSwitchUser", new BasePlatformToolActionListener() {
    			@Override
    			public String run(JSONObject obj) throws JSONException {
    				Meldelix.getInstance().getMstAccountComp().switchUser();
    				return "";
    			}
    		});
    		
    		addActionListener("MostLoadUrl", new BasePlatformToolActionListener() {
    			@Override
    			public String run(JSONObject obj) throws JSONException {
    				String url = obj.optString("url");
    				// type must be a decimal integer string: {"url":"u","type":"2"} gives type 2.
    				// A missing field yields "", and parseInt then throws NumberFormatException,
    				// which is not the JSONException that doAction catches.
    				int type = Integer.parseInt(obj.optString("type"));
    				
    				BasicSDK.getInstance().loadUrl(Meldelix.getInstance().gameAct, url, type);
    				
    				return "";
    			}
    		});
    		
    		addActionListener("MostCharge", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    // Every field of the request, action included, is copied as a string. For
                    // example, {"action":"MostCharge","amount":6} gives action=MostCharge and
                    // amount=6.
                    HashMap<String, String> hm = json2map(obj);
                    
                    Meldelix.getInstance().getMstAccountComp().charge(hm);
                    
                    return "";
                }
            });
    		
    		addActionListener("MostSendUserInfo", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    HashMap<String, String> hm = json2map(obj);
                    Meldelix.getInstance().getMstAccountComp().sendUserInfo(hm);
                    return "";
                }
            });
    		
    		addActionListener("MostLogin", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    Meldelix.getInstance().getMstAccountComp().login();
                    return "";
                }
            });
    		
    		addActionListener("MostMethodCheck", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    String method = obj.optString("method");
                    boolean can = Meldelix.getInstance().getMstAccountComp().isMethodSupported(method);
                    // Answers "1" when the account component supports the named method and "0"
                    // otherwise. A missing method field is checked as "".
                    return can ? "1" : "0";
                }
            });
    		
    		addActionListener("MostIsInited", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    // Reports the ares.isMostInited flag as it stands at the time of the call.
                    return ares.isMostInited ? "1" : "0";
                }
            });
    		
    		addActionListener("PlatformToolWeixinShare", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                	
                	Log.d("PlatformToolWeixinShare_111", "PlatformToolWeixinShare:android_weixinshare" );
                    HashMap<String, String> maps = new HashMap<String, String>();
                        Log.d("PlatformToolWeixinShare_222", "PlatformToolWeixinShare:android_weixinshare" );
                        // The share type is always timelineShare, and the request's description is
                        // passed under the key message.
                        maps.put("type",  "timelineShare");  //weixinshare  timeline
                        // getString throws JSONException when imageUrl or description is missing.
                        // In that case nothing is shared and doAction returns "".
                        maps.put("imageUrl", obj.getString("imageUrl"));
                        maps.put("message", obj.getString("description"));
                        Meldelix.getInstance().getMstShareComp().share(maps);
                    return "";
                }
            });
    		
    		addActionListener("MostMethodCheckShare", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                	Log.d("ares","-------->> Method run in here");
                    // Always asks about the method name "share", whatever the request holds.
                    boolean can = Meldelix.getInstance().getMstShareComp().isMethodSupported("share");
                    Log.d("ares","-------->> Method run in here----->"+can);
                    
                    return can ? "1" : "0";
                }
            });

        }
        // Runs after all the built-in entries are in the map, so any listener it registers under
        // an existing name replaces that entry.
        BasePlatformToolInit.init();
    }

    /**
     * Public and static, so any class can add or replace an action at any time, and the change
     * applies to every later doAction call.
     */
    public static void addActionListener(String event, BasePlatformToolActionListener listener)
    {
        eventMap.put(event, listener);
    }
    public static BasePlatformToolActionListener getActionListener(String event)
    {
        return eventMap.get(event);
    }
    public String doAction(String jo) {
        try {
            // When the request mentions app_key, each "app_key":"..." value is blanked in the log
            // text only. For example, {"action":"A","app_key":"k1"} is logged as
            // {"action":"A","app_key":""}, while the parsed request keeps the real value.
            if(jo.indexOf("app_key")==-1){
                Log.d("ares", "PlatformTool.doAction: \n" + jo);
            }else{
                String str=jo.replaceAll("\"app_key\":\".*?\"","\"app_key\":\"\"");
                Log.d("ares", "PlatformTool.doAction: \n" + str);
            }

            // getString throws JSONException when the action field is absent; that lands in the
            // catch below and yields "".
            JSONObject nJO = (JSONObject)(new JSONTokener(jo).nextValue());
            String action = nJO.getString("action");
            String result = "";
            // listener.run may also throw JSONException, which likewise ends in the catch with an
            // empty result.
            BasePlatformToolActionListener listener = eventMap.get(action);
            if (listener != null) {
                result = listener.run(nJO);
            } else {
                Log.d("ares", "not found PlatformTool.doAction: \n" + jo);
            }
            return result;
        }
        catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * [<b>将json字符串样式转换成map</b>]
     * @param jsonObject
     * @return
     */
    private static HashMap<String, String> json2map(JSONObject jsonObject) {
        // Returns null for null input. Otherwise each key is read with getString, and a key that
        // fails is logged and skipped so the later keys are still copied.
        HashMap<String, String> map = null;
        
        if (jsonObject == null) {
        	return null;
        } else {
        	map = new HashMap<String, String>();
        }
        
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
        	try {
        		String key = it.next();
        		String value = jsonObject.getString(key);
        		
        		map.put(key, value);
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        }
        
        return map;
    }

}
