package com.meldelix.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.meldelix.utils.MeldelixLog;

/**
 * 网络状态工具
 */
public class NetWorkUtils {

    /**
     * 是否有网络连接
     */
    public static boolean isNetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前连接是否为WiFi
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 打开网络设置界面（可能是Application的context，所以要新建任务）
     */
    public static void openSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 启动网络监听服务，并根据它发出的广播暂停/继续下载
     * network_state: -1 无网络，1 WiFi，2 移动网络
     */
    public static void startNetService(Context context, String action, final DownLoadUtil downLoadUtil) {
        context.startService(new Intent(context, NetWrokServiceListener.class));
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra("network_state", -1);
                MeldelixLog.d("NetWorkUtils network_state:" + state);
                if (state == -1) {
                    downLoadUtil.pause();
                } else {
                    downLoadUtil.resume();
                }
            }
        };
        IntentFilter filter = new IntentFilter(action);
        // 广播由本应用的NetWrokServiceListener发出，Android 13起需声明不导出
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

}
