package com.meldelix.download;

import android.os.Environment;

import java.io.File;

/**
 * SD卡（外部存储）工具
 */
public class SDCardUtils {

    /**
     * 外部存储是否已挂载可用
     */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储根目录，以分隔符结尾
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

}
