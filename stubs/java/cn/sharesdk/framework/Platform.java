/* Stand-in for ShareSDK's Platform (sharing to outside networks; no outside app is installed
 * here). share() checks what the real share would need (initSDK, the platform's dev info with
 * "Enable" true, the client app, something to share) and answers the listener on the main
 * looper: onError when something is missing, else onComplete with what was shared. Nothing
 * leaves this machine. */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;

/**
 * share() runs every check on the caller's thread and copies the params, platform name and SSO
 * flag into the result at once. It then posts the outcome on the main looper to the listener held
 * when share() was called, so a listener set afterwards gets nothing. checkShare returns the first
 * failing test, in this order: initSDK context, dev info, its Enable flag, installed client, then
 * content.
 */
public class Platform {
    /** ShareSDK's action code for a share. */
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final String clientPackage;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    /** clientPackage: the app the platform shares through, null when it needs none. */
    protected Platform(String name, String clientPackage) {
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public boolean isClientValid() {
        if (clientPackage == null) {
            return true;
        }
        Context context = ShareSDK.getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        final String error = checkShare(params);
        final HashMap<String, Object> result = new HashMap<String, Object>(params.values);
        result.put("platform", name);
        result.put("ssoDisabled", ssoDisabled);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (error != null) {
                    l.onError(Platform.this, ACTION_SHARE, new Throwable(error));
                } else {
                    l.onComplete(Platform.this, ACTION_SHARE, result);
                }
            }
        });
    }

    /** Why the share cannot be done, or null when it can. */
    private String checkShare(ShareParams params) {
        if (ShareSDK.getContext() == null) {
            return "ShareSDK.initSDK was not called";
        }
        HashMap<String, Object> devInfo = ShareSDK.getDevInfo(name);
        if (devInfo == null) {
            return name + " has no dev info";
        }
        if (!Boolean.TRUE.equals(devInfo.get("Enable"))) {
            return name + " is not enabled in its dev info";
        }
        if (!isClientValid()) {
            return name + " client " + clientPackage + " is not installed";
        }
        Object shareType = params.values.get("shareType");
        if (Integer.valueOf(2).equals(shareType)) {
            String imagePath = (String) params.values.get("imagePath");
            boolean hasFile = imagePath != null && new File(imagePath).isFile();
            if (!hasFile && isEmpty(params.values.get("imageUrl"))) {
                return "image share without an existing image file or an image url";
            }
        } else if (isEmpty(params.values.get("text")) && isEmpty(params.values.get("title"))) {
            return "share without text or title";
        }
        return null;
    }

    private static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<String, Object>();

        private void set(String key, Object value) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }

        public void setTitle(String title) {
            set("title", title);
        }

        public void setText(String text) {
            set("text", text);
        }

        public void setExtInfo(String extInfo) {
            set("extInfo", extInfo);
        }

        public void setImageUrl(String imageUrl) {
            set("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            set("imagePath", imagePath);
        }

        public void setUrl(String url) {
            set("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            set("titleUrl", titleUrl);
        }

        public void setShareType(int shareType) {
            set("shareType", shareType);
        }
    }
}
