/*
 * Acts as a single process-wide hub between the host game and a set of pluggable components. The
 * host registers components through the setters, calls initApp from its Application, then
 * onCreate(Activity, Bundle) and the other lifecycle methods from its activity, and finally init.
 * Each lifecycle call is passed to the registered components in registration order. init sends a
 * request to the init endpoint, may show an update dialog, and then gives the login server URL and
 * the callback to the account component. State shared here includes the current activity, the user
 * map mstUser that the account component fills at login, per-component config maps, and properties
 * read from the mst_cfg.ini asset.
 */
package com.meldelix.core;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.meldelix.android.R;
import com.meldelix.basic.core.BasicSDK;
import com.meldelix.basic.model.MeldelixDevice;
import com.meldelix.basic.model.MeldelixPackage;
import com.meldelix.download.DownLoadService;
import com.meldelix.download.NetWrokServiceListener;
import com.meldelix.model.MeldelixResponse;
import com.meldelix.utils.MeldelixLog;
import com.meldelix.widgets.CustomDialog;
import com.meldelix.widgets.MeldelixDownloadDialogActivity;
import com.meldelix.widgets.MeldelixProgressDialog;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class Meldelix implements ActivityCycle {
    /**
     * Instance field, not static; the account component reports it to the callback as
     * client_version.
     */
    public final String MST_VERSION = "1.0.2";
    /**
     * Stays "0" until initApp reads MST_CHANNEL_MARK, and falls back to "0" when that property is
     * absent.
     */
    public String channelMark = "0";
    /**
     * Filled once by initProp from the mst_cfg.ini asset; if that file can't be read it stays
     * empty and getProperty returns the caller's default.
     */
    private Properties prop = new Properties();
    public static final String ACCOUNT = "account";
    public static final String ADSTAT = "adstat";
    public static final String SHARE = "share";
    public static final String PUSH = "push";
    public static final String CRASH = "crash";

    /**
     * Created eagerly when the class loads; with the private constructor this is the only
     * instance, and getInstance returns it.
     */
    private static Meldelix mst = new Meldelix();
    private MeldelixAccountComp mstAccountComp;
    private MeldelixShareComp mstShareComp = new MeldelixShareComp();
    private MeldelixAdstatComp mstAdstatComp = new MeldelixAdstatComp();
    /**
     * Dispatch list for every lifecycle call; registration order is dispatch order, and nothing
     * stops the same component being added twice, which would make it receive each call twice.
     */
    List<MeldelixComponent> mstCompList = new ArrayList<MeldelixComponent>();

    /**
     * Maps a component name to its own key/value settings; setCompConfig creates a group on its
     * first write.
     */
    private HashMap<String, HashMap<String, String>> mstCompConfig = new HashMap<String, HashMap<String, String>>();

    /**
     * Assigned in this class only by onCreate(Activity, Bundle); doRequest, init, showUpdate,
     * exitGame and restart all dereference it, so they must run after that call.
     */
    public Activity gameAct;
    public Application gameApp;
    public MeldelixProgressDialog mstPd;
    /**
     * Starts with account_type "1" and an empty account_name; the account component adds
     * account_id at login, and charging refuses to proceed without it.
     */
    public HashMap<String, String> mstUser = new HashMap<String, String>();

    public BasicSDK usdk = BasicSDK.getInstance();
    public MeldelixPackage mstPackage;
    public MeldelixDevice mstDevice;

    /**
     * These seeded values are the same defaults the account component restores on logout.
     */
    private Meldelix() {
        mstUser.put("account_type", "1");
        mstUser.put("account_name", "");
    }

    public static Meldelix getInstance() {
        return mst;
    }

    /**
     * For an unknown compName the get returns null, so the put throws and the catch creates the
     * group holding just this pair; e.g. setCompConfig("A","k","1") then ("A","j","2") leaves A as
     * {k=1, j=2}.
     */
    public void setCompConfig(String compName, String key, String value) {
        try {
            mstCompConfig.get(compName).put(key, value);
        } catch (Exception e) {
            HashMap<String, String> tmpCfg = new HashMap<String, String>();
            tmpCfg.put(key, value);
            mstCompConfig.put(compName, tmpCfg);
        }
    }

    /**
     * Returns null for a name never passed to setCompConfig, so callers that chain .get on the
     * result need the group to exist.
     */
    public HashMap<String, String> getCompConfig(String compName) {
        return mstCompConfig.get(compName);
    }

    public MeldelixAccountComp getMstAccountComp() {
        return mstAccountComp;
    }

    /**
     * The field keeps only the latest account component, but each call also appends to the
     * dispatch list.
     */
    public void setMstAccountComp(MeldelixAccountComp mstAccountComp) {
        this.mstAccountComp = mstAccountComp;
        this.mstCompList.add(mstAccountComp);
    }

    public MeldelixShareComp getMstShareComp() {
        return mstShareComp;
    }

    /**
     * The passed component is given to the built-in share component through setShareImp and
     * appended to the dispatch list, while getMstShareComp keeps returning the built-in one.
     */
    public void setMstShareComp(MeldelixShareComp mstShareComp) {
        this.mstShareComp.setShareImp(mstShareComp);
        this.mstCompList.add(mstShareComp);
    }

    public MeldelixAdstatComp getMstAdstatComp() {
        return mstAdstatComp;
    }

    /**
     * Works the same way as sharing: the passed component joins the dispatch list and is added
     * into the built-in adstat component, which the getter returns.
     */
    public void setMstAdstatComp(MeldelixAdstatComp mstAdstatComp) {
        this.mstCompList.add(mstAdstatComp);
        this.mstAdstatComp.addComponent(mstAdstatComp);
    }

    /**
     * No field holds the crash component; it only receives the lifecycle calls.
     */
    public void setMstCrashComp(MeldelixCrashComp mstCrashComp) {
        this.mstCompList.add(mstCrashComp);
    }

    /**
     * Builds and starts the request on the UI thread of gameAct, so it can be called from any
     * thread once gameAct is set.
     */
    void doRequest(final String api, final HashMap<String, String> param, final MeldelixHttpBacker mstHttpBacker, final boolean isShowDialog) {
        gameAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MeldelixRequest mRequest = new MeldelixRequest(api, param, mstHttpBacker, isShowDialog);
                mRequest.loopRequest();
            }
        });
    }

    /**
     * Hops to the UI thread the same way, but always passes false for the dialog flag and runs
     * loopRequest2 instead of loopRequest.
     */
    void doRequest2(final String api, final HashMap<String, String> param, final MeldelixHttpBacker mstHttpBacker) {
        gameAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MeldelixRequest mRequest = new MeldelixRequest(api, param, mstHttpBacker, false);
                mRequest.loopRequest2();
            }
        });
    }

    /**
     * Shorthand that never shows the dialog.
     */
    void doRequest(String api, HashMap<String, String> param, MeldelixHttpBacker mstHttpBacker) {
        doRequest(api, param, mstHttpBacker, false);
    }

    /**
     * Needs an account component registered and gameAct set, since the first lines dereference
     * mstAccountComp and the runnable is posted through gameAct. The callback goes to the account,
     * adstat and share components before the request, so any of them can report through it.
     */
    public void init(final MeldelixCallBacker mcb) {
        this.mstAccountComp.setMcb(mcb);
        this.mstAdstatComp.setMcb(mcb);
        this.mstShareComp.setMcb(mcb);
        gameAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created on the UI thread before the init request, which is sent with the dialog
                // flag true.
                mst.mstPd = new MeldelixProgressDialog(mst.gameAct);
                doRequest(MeldelixConfig.INIT_API, new HashMap<String, String>(), new MeldelixHttpBacker() {
                    @Override
                    public void success(MeldelixResponse mstResp) {
                        mstAdstatComp.init();
                        JSONObject respData = mstResp.getData();
                        // update
                        int update_status = respData.optInt("update_status");
                        // update_status 1 offers the update and carries on with account init. 2
                        // shows it without a cancel button and returns, so the account component
                        // is never initialised and the callback gets no init result from here. Any
                        // other value, including a missing key (optInt gives 0), skips the dialog.
                        if(update_status == 1) {
                            showUpdate(respData.optString("update_msg"), respData.optString("update_url"), false);
                        } else if(update_status == 2){
                            showUpdate(respData.optString("update_msg"), respData.optString("update_url"), true);
                            return;
                        }
                        // An empty or missing game_server_url leaves the login API at its
                        // configured default, because setLoginApi ignores empty values.
                        mstAccountComp.setLoginApi(respData.optString("game_server_url"));
                        mstAccountComp.init(mcb);
                    }

                    @Override
                    public void fail(MeldelixResponse mstResp) {
                        // Shows the server's description to the player before reporting the
                        // failure; error() reports it without a toast.
                        Toast.makeText(mst.gameAct, mstResp.getDescription(), Toast.LENGTH_LONG).show();
                        mstAccountComp.initFail(mcb);
                    }

                    @Override
                    public void error() {
                        mstAccountComp.initFail(mcb);
                    }
                }, true);
            }
        });
    }

    /**
     * Back and outside touches can't dismiss the dialog, and a forced update gets only the confirm
     * button, so the player can only start the download.
     */
    private void showUpdate(String msg, final String url, final boolean isForce) {
        CustomDialog.Builder builder = new CustomDialog.Builder(gameAct);
        builder.setCancelable(false);
        builder.setTitle(R.string.mst_update_title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.mst_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The network listener service is started on both paths, before the download
                    // is launched.
                    Intent itSer = new Intent(gameAct, NetWrokServiceListener.class);
                    gameAct.startService(itSer);
                    // A forced update runs the download in an activity, while an optional one uses
                    // a background service; both receive the URL as the "path" extra.
                    if(isForce) {
                        MeldelixLog.d("Meldelix 强更");
                        Intent itDownAcy = new Intent(gameAct, MeldelixDownloadDialogActivity.class);
                        itDownAcy.putExtra("path", url);
                        gameAct.startActivity(itDownAcy);
                    } else {
                        MeldelixLog.d("Meldelix 弱更");
                        Intent itDownloadSer = new Intent(gameAct, DownLoadService.class);
                        itDownloadSer.putExtra("path", url);
                        gameAct.startService(itDownloadSer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if(!isForce) {
            builder.setNegativeButton(R.string.mst_cancel, null);
        }
        builder.create().show();
    }

    @Override
    public void initApp(Application application) {
        usdk.initApplication(application);
        mstPackage = usdk.getMeldelixPackage();
        mstDevice = usdk.getMeldelixDevice();
        gameApp = application;
        initProp();

        channelMark = getProperty("MST_CHANNEL_MARK", "0");

        // init component
        int len = mstCompList.size();
        for (int i = 0; i < len; i++) {
            MeldelixComponent mc = mstCompList.get(i);
            printLog(mc, "initApp");
            mc.initApp(application);
        }
    }

    /**
     * The host activity should use this entry, because the Bundle-only override below does not set
     * gameAct.
     */
    public void onCreate(Activity act, Bundle savedInstanceState) {
        gameAct = act;
        onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // create component
        int len = mstCompList.size();
        for (int i = 0; i < len; i++) {
            MeldelixComponent mc = mstCompList.get(i);
            printLog(mc, "onCreate");
            mc.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        // start component
        int len = mstCompList.size();
        for (int i = 0; i < len; i++) {
            MeldelixComponent mc = mstCompList.get(i);
            printLog(mc, "onStart");
            mc.onStart();
        }
    }

    @Override
    public void onRestart() {
        // restart component
        int len = mstCompList.size();
        for (int i = 0; i < len; i++) {
            MeldelixComponent mc = mstCompList.get(i);
            printLog(mc, "onRestart");
            mc.onRestart();
        }
    }

    @Override
    public void onResume() {
        // resume component
        int len = mstCompList.size();
        for (int i = 0; i < len; i++) {
            MeldelixComponent mc = mstCompList.get(i);
            printLog(mc, "onResume");
            mc.onResume();
        }
    }

    @Override
    public void onPause() {
        // pause component
        int len = mstCompList.size();
        for (int i = 0; i < len; i++) {
            MeldelixComponent mc = mstCompList.get(i);
            printLog(mc, "onPause");
            mc.onPause();
        }
    }

    @Override
    public void onStop() {
        // stop component
        int len = mstCompList.size();
        for (int i = 0; i < len; i++) {
            MeldelixComponent mc = mstCompList.get(i);
            printLog(mc, "onStop");
            mc.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // destroy component
        int len = mstCompList.size();
        for (int i = 0; i < len; i++) {
            MeldelixComponent mc = mstCompList.get(i);
            printLog(mc, "onDestroy");
            mc.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // newIntent component
        int len = mstCompList.size();
        for (int i = 0; i < len; i++) {
            MeldelixComponent mc = mstCompList.get(i);
            printLog(mc, "onNewIntent");
            mc.onNewIntent(intent);
        }
    }

    /**
     * BasicSDK sees the result before any component does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BasicSDK's permission screen answers here (requestNeedPermission)
        usdk.onActivityResult(requestCode, resultCode, data);
        // activityResult component
        int len = mstCompList.size();
        for (int i = 0; i < len; i++) {
            MeldelixComponent mc = mstCompList.get(i);
            printLog(mc, "onActivityResult");
            mc.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // configurationChanged component
        int len = mstCompList.size();
        for (int i = 0; i < len; i++) {
            MeldelixComponent mc = mstCompList.get(i);
            printLog(mc, "onConfigurationChanged");
            mc.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // onRequestPermissionsResult component
        int len = mstCompList.size();
        for (int i = 0; i < len; i++) {
            MeldelixComponent mc = mstCompList.get(i);
            printLog(mc, "onRequestPermissionsResult");
            mc.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reads the name and version from the component on every dispatch, so each lifecycle call logs
     * one line per component.
     */
    private void printLog(MeldelixComponent mc, String method) {
        MeldelixLog.d("component:" + mc.getCompName() + " version:" + mc.getCompVersion() + " call: " + method);
    }

    /**
     * Finishes the activity and then kills the whole process, so code after this call in the same
     * process doesn't run.
     */
    public void exitGame() {
        mst.gameAct.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Starts the app's own launch activity without animation and then calls exitGame, so the start
     * is requested before the process is killed. It needs mstPackage from initApp.
     */
    public void restart() {
        Intent i = mst.gameAct.getPackageManager()
                .getLaunchIntentForPackage(mstPackage.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mst.gameAct.startActivity(i);
        exitGame();
    }

    /**
     * With no MST_CHANNEL_MARK set and an account component named abc, the result is
     * {"channel_mark":"0","channel_alias":"abc"}. It requires an account component.
     */
    public String getChannelInfo(){
        JSONObject channelInfo = new JSONObject();
        try {
            channelInfo.put("channel_mark", channelMark);
            channelInfo.put("channel_alias", mstAccountComp.getCompName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channelInfo.toString();
    }

    @Deprecated
    public String getChannelInfoOld(){
        String oldChannelName = getProperty("OLD_CHANNEL_NAME", "");
        if("".equals(oldChannelName)) {
            oldChannelName = mstAccountComp.getCompName();
        }
        return oldChannelName + "," + channelMark;
    }

    private void initProp() {
        try {
            // Reads through an InputStreamReader without a charset, so the platform default
            // decoding applies; a missing file is only logged.
            InputStreamReader isr = new InputStreamReader(gameApp.getResources().getAssets().open("mst_cfg.ini"));
            prop.load(isr);
            isr.close();
        } catch (Exception e) {
            MeldelixLog.e("Warnning can't found mst_cfg.ini");
        }
    }

    public String getProperty(String key, String defaultValue){
        return prop.getProperty(key, defaultValue);
    }

    /**
     * Every value is stored as its toString text, so nested objects become JSON strings and
     * numbers lose their type. For example, {"a":1,"b":{"c":2}} gives a="1" and b="{"c":2}". A
     * null object gives null, not an empty map.
     */
    public HashMap<String, String> jsonToMap(JSONObject jsonObj){
        if(jsonObj == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = jsonObj.keys();
        while (keys.hasNext()) {
            String key;
            try {
                key = keys.next();
                String value = jsonObj.get(key).toString();
                map.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public HashMap<String, String> jsonToMap(String jsonStr){
        // Null, empty and unparseable text all give null, so callers can't tell these cases apart.
        if(jsonStr == null || "".equals(jsonStr)) {
            return null;
        }
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonStr);
            return jsonToMap(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
