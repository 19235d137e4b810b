/*
 * Hosts the Cocos2d-x game view and bridges it to Java platform services. onCreate loads the
 * layout by resource name, wires the GL surface and text field, then registers the activity as the
 * static singleton that static entry points and UI helpers go through. It also starts a network
 * listener and, when isMostSdk is set, initializes the mst SDK and forwards its account events as
 * JSON to the native layer through platformToolCallback. The lifecycle callbacks forward to the
 * SDK when it is enabled, and several also run an optional listener set from outside. showProgress
 * reference-counts loading-overlay requests, and back-key handling is chosen by
 * luaCallbackOnClickBackButton and then backButtonAction.
 */
package com.telnovo.ares;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.meldelix.core.Meldelix;
import com.meldelix.core.MeldelixCallBacker;
import com.weibo.sdk.android.Oauth2AccessToken;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入口游戏
 */

public class ares extends Cocos2dxActivity{
    /**
     * Set in onCreate and null before it, so every static entry point here requires onCreate to
     * have run first.
     */
    private static ares sharedAres = null;

    /**
     * Set to "quit" in onCreate; onBackKeyPressed treats "quit" as a request to quit and every
     * other value as a switch to the background.
     */
    public String backButtonAction;
    /**
     * Name of a global function run by onBackKeyPressed; an empty string falls back to
     * backButtonAction.
     */
    public String luaCallbackOnClickBackButton;
    private FrameLayout loadingFrame;
    public BasePlatformTool mPlatformTool;
    private Cocos2dxGLSurfaceView mGLView;
    private Resources rs;
    private String packageName;
    private Handler progressBarHandler;
    private SharedPreferences.Editor editor;

    static{
        // Loads the native "game" library at class initialization, before any of the native static
        // methods below can run.
        System.loadLibrary("game");
    }

    //most
    private Meldelix mst = Meldelix.getInstance();
    /**
     * Captures this activity as a Context at construction time.
     */
    private Context mCon = this;
    /**
     * Gates every Meldelix call in this class. isMostInited turns true only when the init callback
     * fires.
     */
    public static boolean isMostSdk = true;
    public static boolean isMostInited = false;
    public Bundle sharedData;

    //sina
    public Oauth2AccessToken sinaToken;
    private NetworkConnectivityListener mNetworkListener;
    /**
     * A non-empty value is opened with ACTION_VIEW by directQuit just before the process is
     * killed.
     */
    public String openUrlbeforeQuit = "";

   /**
    * Reports an emulator when ANDROID_ID is null or empty, or Build.PRODUCT is exactly
    * "google_sdk" or "sdk"; both values are logged first.
    */
   public boolean isEmulator() {
        String ANDROID_ID = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Log.d("ares", "ANDROID_ID: " + ANDROID_ID);
        Log.d("ares", "Build.PRODUCT1==========: " + Build.PRODUCT);
        return TextUtils.isEmpty(ANDROID_ID) ||
                "google_sdk".equals(Build.PRODUCT) ||
                "sdk".equals(Build.PRODUCT);
    }


    //通用处理 变量
    public BasePlatformToolActionListener quitListener = null;
    /**
     * Each listener, when non-null, is run with null from its callback: quitListener from
     * directQuit, finishListener from onStop, and the other three from the lifecycle callbacks
     * they are named after.
     */
    public BasePlatformToolActionListener finishListener = null;
    public BasePlatformToolActionListener onResumeListener = null;
    public BasePlatformToolActionListener onPauseListener = null;
    public BasePlatformToolActionListener onStartListener = null;
    public BasePlatformToolActionListener closeWebViewListener = null;
    public BasePlatformToolActionListener jumpWebViewListener = null;
    public String networkStatus = "none";
    /**
     * Number of outstanding show requests in showProgress; hides decrement it and it is clamped at
     * 0.
     */
    public int loadingShowCount = 0;
    /**
     * Receives activity results before super and before the SDK.
     */
    public ActivityResultListener activityResultListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedData = new Bundle();
        rs = getResources();
        backButtonAction = "quit";

        // package name of the app
        packageName = getApplication().getPackageName();
        // Hands the package name to the Cocos2dxActivity base before the content view is set.
        super.setPackageName(packageName);
        // 后退键回调函数name
        luaCallbackOnClickBackButton = "";
        // mGLView must be found here, because setTextField, onPause, onResume and
        // platformToolCallback all call into it.
        setContentView(rs.getIdentifier("game_demo", "layout", packageName));
        mGLView = (Cocos2dxGLSurfaceView) findViewById(rs.getIdentifier("game_gl_surfaceview", "id", packageName));
        mGLView.setTextField((Cocos2dxEditText) findViewById(rs.getIdentifier("textField", "id", packageName)));
        loadingFrame = (FrameLayout) findViewById(rs.getIdentifier("loadingFrame", "id", packageName));
        // Registered only after the views exist, so helpers reaching through getSharedAres find a
        // wired GL view.
        setSharedAres(this);

        mNetworkListener = new NetworkConnectivityListener();
        // Started here and again in onRestart and stopped in onStop, so the listener runs only
        // while the activity is started.
        mNetworkListener.startListening(this);
        if (isMostSdk) {
            // The SDK gets the lifecycle onCreate before init is requested.
            mst.onCreate(this, savedInstanceState);
            //初始化most
            mst.init(new MeldelixCallBacker() {
                /**
                 * param: 事件类型
                 * param: data json字符串
                 */
                @Override
                public void finish(int code, String data) {
                    // 初始化完成
                    isMostInited = true;
                }
            });
            // Account events go through mostCallBack, which wraps code and data as JSON for the
            // native layer.
            mst.getMstAccountComp().setMcb(new MeldelixCallBacker() {
                /**
                 * param: 事件类型
                 * param: data json字符串
                 */
                @Override
                public void finish(int code, String data) {
                    // 账号组件回调，转发给lua
                    mostCallBack(code, data);
                }
            });
        }
        // 各类平台功能调用
        mPlatformTool = new BasePlatformTool();
        // Back-reference so the tool can reach this activity.
        mPlatformTool.sharedAres = this;
    }

    //隐藏虚拟按键
    private View decorView;
    /**
     * Can be called from any thread: the window changes are posted to the UI thread, and nothing
     * happens while the singleton is null.
     */
    public void hideDaohanglan(){
        if (sharedAres != null) {
            sharedAres.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= 19) {
                        int flag =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; //隐藏导航栏

                        decorView = getWindow().getDecorView();
                        if (Build.VERSION.SDK_INT >= 21) {
                            getWindow().setNavigationBarColor(Color.parseColor("#1bb5d7"));
                        }
                        decorView.setSystemUiVisibility(flag);
                    }
                }
            });
        }
    }

    //接受 lua显示进度条
    public void showProgress(final int style){
        // style 1 shows the frame, style 2 shows the frame and image, and any other value counts
        // as a hide. Trace: show(1), show(2) gives a count of 2; show(0) brings it to 1 and the
        // overlay stays; a second show(0) brings it to 0 and hides both; a third show(0) clamps to
        // 0 and hides again.
        if (sharedAres != null) {
            sharedAres.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= 19) {
                        int flag =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; //隐藏导航栏

                        decorView = getWindow().getDecorView();
                        if (Build.VERSION.SDK_INT >= 21) {
                            getWindow().setNavigationBarColor(Color.parseColor("#1bb5d7"));
                        }
                        decorView.setSystemUiVisibility(flag);
                        // Fixed at true, so visibility depends only on the counter.
                        final boolean checkShowCount = true;
                        int frameID = rs.getIdentifier("loadingFrame", "id", packageName);
                        int imageID = rs.getIdentifier("loadingImage", "id", packageName);
                        if (style == 1) {

                            sharedAres.loadingShowCount += 1;
                            // Hides keep the count at 0 or above, so after the increment it is at
                            // least 1 and a show always makes the frame visible.
                            if (checkShowCount == false || sharedAres.loadingShowCount > 0) {
                                sharedAres.findViewById(frameID).setVisibility(View.VISIBLE);
                            }
                        } else if (style == 2) {

                            sharedAres.loadingShowCount += 1;
                            if (checkShowCount == false || sharedAres.loadingShowCount > 0) {
                                sharedAres.findViewById(frameID).setVisibility(View.VISIBLE);
                                sharedAres.findViewById(imageID).setVisibility(View.VISIBLE);
                            }
                        } else {

                            sharedAres.loadingShowCount -= 1;
                            // Clamping means surplus hides cannot make a later show need more than
                            // one matching hide.
                            if (sharedAres.loadingShowCount < 0) {
                                sharedAres.loadingShowCount = 0;
                            }

                            if (checkShowCount == false || sharedAres.loadingShowCount == 0) {
                                sharedAres.findViewById(frameID).setVisibility(View.GONE);
                                sharedAres.findViewById(imageID).setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isMostSdk) {
            // The SDK is paused before the GL view.
            mst.onPause();
        }
        MPAgent.flush();
        mGLView.onPause();
        Log.i("ares", "ares in onPause  ");
        // The listener is read through the singleton, which is this instance once onCreate has
        // run; run is declared to throw JSONException.
        if (ares.getSharedAres().onPauseListener != null) {
            try {
                Log.i("ares","ares in onPause  PauseListener != null ");
                ares.getSharedAres().onPauseListener.run(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flags are set from API 19; the SDK resume, GL resume and resume listener run on
        // every version.
        if (Build.VERSION.SDK_INT >= 19) {
            int flag =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; //隐藏导航栏

            decorView = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setNavigationBarColor(Color.parseColor("#1bb5d7"));
            }
            decorView.setSystemUiVisibility(flag);
        }

        if (isMostSdk) {
            mst.onResume();
        }
        mGLView.onResume();
        Log.i("ares", "ares in onResume");
        if (ares.getSharedAres().onResumeListener != null) {
            try {
                Log.i("ares","ares in onResume  quitListener != null ");
                ares.getSharedAres().onResumeListener.run(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Here the listener runs before the SDK's onStart, the reverse of the order in onPause and
        // onResume.
        if (ares.getSharedAres().onStartListener != null) {
            try {
                Log.i("ares","ares in finishListener != null ");
                ares.getSharedAres().onStartListener.run(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isMostSdk) {
            mst.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-registers the network listener that onStop stopped.
        mNetworkListener.startListening(this);
        if (isMostSdk) {
            mst.onRestart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isMostSdk) {
            mst.onDestroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isMostSdk) {
            mst.onStop();
        }
        MPAgent.flush();
        // Paired with the startListening calls in onCreate and onRestart.
        mNetworkListener.stopListening();
        if (ares.getSharedAres().finishListener != null) {
            try {
                Log.i("ares","ares in finishListener != null ");
                ares.getSharedAres().finishListener.run(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static entry points implemented in the "game" library; this one runs a global function by
     * name.
     */
    public native static void nativeExecuteGlobalFunction(String string);

    public native static void nativeExecuteGlobalFunctionWithString(String string, String para);

    public native static void nativePurgeCacheData();

    public native static void nativeExecuteFunctionByHandler(int luaHandler);

    public native static void nativeExecuteFunctionByHandlerWithString(int luaHandler, String para);

    // Keep singleton for SDK
    public static ares getSharedAres() {
        // Returns null until the first onCreate.
        return sharedAres;
    }

    public static void setSharedAres(ares sharedAres) {
        ares.sharedAres = sharedAres;
    }

    /**
     * 直接退出程序
     */
    public void directQuit() {
        // Runs on the UI thread. killProcess ends the process right after finish, so every quit
        // step, including the URL launch and quitListener, is placed before it.
        getSharedAres().runOnUiThread(new Runnable() {
            public void run() {
                if (getSharedAres().openUrlbeforeQuit.length() > 0) {
                    Uri uri = Uri.parse(getSharedAres().openUrlbeforeQuit);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    getSharedAres().startActivity(it);
                }

                if (ares.getSharedAres().quitListener != null) {
                    try {
                        ares.getSharedAres().quitListener.run(null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                MPAgent.flush();
                getSharedAres().finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * 自定义退出程序
     */
    public void askQuit() {

        getSharedAres().runOnUiThread(new Runnable() {
            public void run() {
                // Title, message and button labels are string resource ids looked up by name;
                // askQuit itself returns at once while the dialog is built on the UI thread.
                AlertDialog.Builder alert = new AlertDialog.Builder(getSharedAres())
                        .setTitle(rs.getIdentifier("quit_title", "string", packageName))
                        .setMessage(rs.getIdentifier("quit_message", "string", packageName))
                        .setPositiveButton(rs.getIdentifier("quit_yes", "string", packageName), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // Confirming goes through directQuit, so the quit URL and
                                // quitListener still run.
                                directQuit();
                            }
                        }).setNegativeButton(rs.getIdentifier("quit_no", "string", packageName), new DialogInterface.OnClickListener() {

                            // Empty handler: choosing this button only closes the dialog, and the
                            // game continues.
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        });

                final Dialog dlg = alert.create();

                dlg.show();
            }
        });
    }

    /**
     * 自定义切换到后台程序
     */
    public void switchToBackground() {

        getSharedAres().runOnUiThread(new Runnable() {
            public void run() {
                // Launches the home screen instead of finishing, so the game stays alive in the
                // background.
                Intent setIntent = new Intent(Intent.ACTION_MAIN);
                setIntent.addCategory(Intent.CATEGORY_HOME);
                setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getSharedAres().startActivity(setIntent);
            }
        });
    }

    /**
     * 当点击返回键时，调用此方法
     */
    public void onBackKeyPressed() {
        // Priority: a non-empty script callback wins; otherwise "quit" uses the SDK's exitPop when
        // the SDK is enabled and supports it, or else askQuit; any other action, including "hide",
        // goes to the background.
        if (luaCallbackOnClickBackButton.length() > 0)
            nativeExecuteGlobalFunction(luaCallbackOnClickBackButton);
        else {
            if (backButtonAction.equals("quit")) {
                if (isMostSdk && mst.getMstAccountComp().isMethodSupported("exitPop")) {
                    mst.getMstAccountComp().exitPop();
                } else {
                    askQuit();
                }
            }
            else if (backButtonAction.equals("hide"))
            {
                switchToBackground();
            } else
                switchToBackground();
            }
    }

    /**
     * SDK执行平台操作，譬如变量获取、设置或行为
     *
     * @param original json字符串
     * @return JSON
     */
    public static String doPlatformAction(final String original) {

        // Passes the raw JSON string to BasePlatformTool.doAction and returns its result; requires
        // the singleton to be set.
        return getSharedAres().mPlatformTool.doAction(original);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Asks the native layer to purge its cached data.
        nativePurgeCacheData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener sees the result before super and the SDK.
        if (activityResultListener !=  null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (isMostSdk) {
            mst.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isMostSdk) {
            mst.onNewIntent(intent);
        }
    }

    public static void platformToolCallback(final String s) {
        // queueEvent runs the runnable on the GL thread, so the native call happens there rather
        // than on the caller's thread.
        getSharedAres().mGLView.queueEvent(new Runnable() {

            @Override
            public void run() {
                nativeExecuteGlobalFunctionWithString("PlatformToolCallback", s);
            }
        });
    }

    private void mostCallBack(int code, String data) {
        // data is stored as a string value, not a nested object: code 3 with "" gives
        // {"event":3,"data":"{}"}. A null data skips this check, and put with a null value removes
        // the key, giving {"event":3}.
        if ("".equals(data)) {
            data = "{}";
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("event", code);
            jo.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        platformToolCallback(jo.toString());
    }
}
