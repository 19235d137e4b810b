package com.meldelix.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 下载状态的本地保存（SharedPreferences）
 */
public class SavePreferencesUtils {

    private static final String FILE_NAME = "meldelix_download";
    private static SavePreferencesUtils instance;

    private Context context;
    public SharedPreferences sp;

    private SavePreferencesUtils(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SavePreferencesUtils getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new SavePreferencesUtils(appContext);
        }
        return instance;
    }

    /**
     * 按值的类型保存
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.commit();
    }

}
