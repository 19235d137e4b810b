/*
 * Downloads an APK in the background, shows its progress in a custom notification, then opens the
 * package installer. onStartCommand checks storage and connectivity, then asks NetConnetion for
 * the server's ETag-based file name. It compares that name with the one saved in preferences to
 * decide whether to install an existing file or start a DownLoadUtil download. Download callbacks
 * post messages to updateHandler, which redraws the progress bar, shows the network dialog or a
 * toast, and stops the service when the downloaded size reaches the total. The notification, max
 * and filePath are fields shared by these steps, and progress is computed against the max that
 * downloadStart reports.
 */
package com.meldelix.download;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.meldelix.android.R;
import com.meldelix.basic.model.MeldelixPackage;
import com.meldelix.core.MeldelixConfig;
import com.meldelix.utils.MeldelixLog;
import com.meldelix.widgets.MeldelixNetworkDialogActivity;

import java.io.File;

public class DownLoadService extends Service {

    private NotificationManager updateNotificationManager = null;
    /**
     * Built by setUpNotification and redrawn by updateHandler, which reposts it under
     * notification_id after each progress change.
     */
    private Notification updateNotification = null;
    /**
     * Set only when the reported size equals max; once true, the handler opens the installer after
     * handling that message.
     */
    private boolean isFinish = false;
    private Context context;
    /**
     * Total size from downloadStart; it stays 0 until then, and the notification's progress bar is
     * built with this value.
     */
    private int max = 0;
    private int complete = 0;
    private MeldelixPackage mp = null;
    private int notification_id = 0;
    private String filePath;
    private DownLoadUtil mDownloadUtil;
    private File saveFile;
    private String downloadUrl;
    Dialog dialog;

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate() {
        super.onCreate();
        // The configured app ID must be numeric, or parseInt throws here; the same id is used both
        // to post and to cancel the notification.
        notification_id = Integer.parseInt(MeldelixConfig.APP_ID);
        mp = new MeldelixPackage(getApplication());
        context = getApplicationContext();
        updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Built here with max still 0; callbackDownload builds it again right before the download
        // starts.
        setUpNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Created on the service's main thread, so download callbacks post here rather than touching
     * the notification directly. what 0 is a progress update, 1 asks the user to confirm
     * downloading off Wi-Fi, 2 reports no connection, and any other value cancels the notification
     * and stops the service.
     */
    @SuppressLint("HandlerLeak")
    private Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    StringBuffer strbuffer = new StringBuffer(mp.getAppName());
                    strbuffer.append(context.getString(R.string.mst_progress_downloading));
                    complete = msg.getData().getInt("downloadedSize");
                    updateNotification.contentView.setProgressBar(R.id.probar, max, complete, false);
                    // The product is taken as a long before dividing so large sizes cannot
                    // overflow int; for example, 30,000,000 of 60,000,000 gives 3,000,000,000 /
                    // 60,000,000 = 50.
                    int rate = (int) (complete * 100L / max);
                    String rateText = String.valueOf(rate);
                    if (rateText.length() >= 4) {
                        rateText = rateText.substring(0, 4);

                    }
                    strbuffer.append(rateText);
                    strbuffer.append("%");
                    updateNotification.contentView.setTextViewText(R.id.ProgressText, strbuffer.toString());
                    updateNotificationManager.notify(notification_id, updateNotification);
                    // Exact equality is required, so the service stops and the installer opens
                    // only when the last reported size matches the size from downloadStart.
                    if (complete == max) {
                        isFinish = true;
                        updateNotificationManager.cancel(notification_id);
                        stopSelf();
                    }
                    break;
                case 1:
                    MeldelixLog.d("非WiFi下");
                    // Gives the dialog activity the URL and download folder, with true for its
                    // cancel-button flag.
                    showNetDialogAty(R.string.mst_prompt, R.string.mst_network_gps_message,
                            R.string.mst_download, R.string.mst_cancel, downloadUrl, filePath,true);
                    break;
                case 2:
                    MeldelixLog.d("网络未连接状态下");
                    displayToast(R.string.mst_network_prompt_message);
                    // No URL or path is passed, and the cancel-button flag is false.
                    showNetDialogAty(R.string.mst_prompt, R.string.mst_network_prompt_message,
                            R.string.mst_ok, R.string.mst_cancel, null,null,false);
                    break;
                default:
                    updateNotificationManager.cancel(notification_id);
                    stopSelf();
                    break;
            }
            // Checked after every message, so the installer opens right after the message that
            // completed the download.
            if (isFinish) {
                openInstall();
            }
        }
    };

    /**
     * Rebuilds the APK path from the download folder and the name stored under downloadFileName,
     * then opens it as an Android package. FLAG_ACTIVITY_NEW_TASK is required because a service
     * has no task of its own to start an activity in.
     */
    private void openInstall() {
        File file = new File(filePath);
        File saveFile = new File(file, SavePreferencesUtils.getInstance(context).sp.getString("downloadFileName", ""));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(saveFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Does nothing when external storage is unavailable. Any exception, including one from a null
     * intent, is caught and printed, and the default start mode is returned either way.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (SDCardUtils.isSDCardEnable()) {
                filePath = SDCardUtils.getSDCardPath() + "download";
                downloadUrl = intent.getStringExtra("path");
                // True when the network dialog started this service, which lets the download go
                // ahead on mobile data without asking again.
                boolean isNetworkAtyLaunch = intent.getBooleanExtra("isNetworkAtyLaunch", false);
                saveFile = new File(filePath + File.separator + SavePreferencesUtils.getInstance(context).sp.getString("downloadFileName", ""));

                if (!NetWorkUtils.isNetConnected(context)) {
                    MeldelixLog.d("DownLoadService 网络没有连接");
                    Message m = new Message();
                    m.what = 2;
                    updateHandler.sendMessage(m);
                } else {
                    new NetConnetion(downloadUrl, new NetConnetion.SuccessCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // The ETag differs from a name that is already stored, so the server
                            // file has changed. The completed flag and the saved progress for this
                            // URL are cleared before downloading again.
                            if (!result.equals(SavePreferencesUtils.getInstance(context).sp.getString("downloadFileName", ""))
                                    && !"".equals(SavePreferencesUtils.getInstance(context).sp.getString("downloadFileName", ""))) {
                                MeldelixLog.d("DownLoadService Etag 不相同");
                                SavePreferencesUtils.getInstance(context).put("isDownload", false);
                                new DownLaodSqlTool(context).delete(downloadUrl);
                                // On Wi-Fi, or when the dialog already confirmed mobile data, the
                                // download starts at once; otherwise message 1 asks the user
                                // first.
                                if (NetWorkUtils.isWifi(context)) {
                                    callbackDownload(downloadUrl, filePath);
                                } else {
                                    if(isNetworkAtyLaunch){
                                        callbackDownload(downloadUrl, filePath);
                                    }else{
                                        Message m = new Message();
                                        m.what = 1;
                                        updateHandler.sendMessage(m);
                                    }
                                }
                            } else {
                                MeldelixLog.d("Etag 相同");
                                // The ETag matches, or no name is stored yet. If the file is gone,
                                // the completed flag and saved progress are reset so the download
                                // starts over instead of opening a missing file.
                                if (!saveFile.exists()) {
                                    SavePreferencesUtils.getInstance(context).put("isDownload", false);
                                    new DownLaodSqlTool(context).delete(downloadUrl);
                                }
                                // A completed download of the same file is installed directly,
                                // without downloading it again.
                                if (SavePreferencesUtils.getInstance(context).sp.getBoolean("isDownload", false)) {
                                    openInstall();
                                } else {
                                    if (NetWorkUtils.isWifi(context)) {
                                        callbackDownload(downloadUrl, filePath);
                                    } else {
                                        if(isNetworkAtyLaunch){
                                            callbackDownload(downloadUrl, filePath);
                                        }else{
                                            Message m = new Message();
                                            m.what = 1;
                                            updateHandler.sendMessage(m);
                                        }
                                    }
                                }
                            }
                        }
                    }, new NetConnetion.FailCallback() {
                        @Override
                        public void onFail() {
                            // Only logs here; no message is posted, so the notification and
                            // dialogs stay as they were.
                            MeldelixLog.e("DownLoadService 连接网络失败。。。。");
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Resource ids are resolved to text here because the dialog activity receives plain string
     * extras. Null URL and path values are passed through as they are.
     */
    private void showNetDialogAty(int title, int message, int positive, int negative, String downloadUrl, String filePath,boolean isCancelBut) {
        String tit = (String) context.getText(title);
        String msg = (String) context.getText(message);
        String positiveText = (String) context.getText(positive);
        String negativeText = (String) context.getText(negative);
        Intent it = new Intent();
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setClass(getApplicationContext(), MeldelixNetworkDialogActivity.class);
        it.putExtra("title", tit);
        it.putExtra("message", msg);
        it.putExtra("confirmBut", positiveText);
        it.putExtra("cancelBut", negativeText);
        it.putExtra("downloadUrl", downloadUrl);
        it.putExtra("filePath", filePath);
        it.putExtra("isCancelBut",isCancelBut);
        startActivity(it);
    }


    private void displayToast(int source) {
        String msg = (String) context.getText(source);
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Replaces any earlier DownLoadUtil, passes the new one to NetWorkUtils.startNetService with
     * the action that NetWrokServiceListener broadcasts, and routes its events to updateHandler as
     * messages.
     */
    public void callbackDownload(final String urlString, final String filePath) {
        try {
            displayToast(R.string.mst_download_background_hint);
            // 定义下载接口
            mDownloadUtil = new DownLoadUtil(3, filePath, urlString, context);
            NetWorkUtils.startNetService(context, "com.network.state.action", mDownloadUtil);
            // 实现接口，处理下载过程中的各个事件
            mDownloadUtil.setOnDownloadListener(new DownLoadUtil.OnDownloadListener() {
                @Override
                public void downloadStart(int fileSize) {
                    MeldelixLog.i("DownLoadService  callbackDownload  fileSize:" + fileSize);
                    // The handler computes each progress percentage against this value.
                    max = fileSize;
                }

                // 下载过程中刷新进度
                @Override
                public void downloadProgress(int downloadedSize) {
                    Message m = new Message();
                    m.what = 0;
                    // The size travels in the message's data bundle under downloadedSize, which
                    // the handler reads back.
                    m.getData().putInt("downloadedSize", downloadedSize);
                    updateHandler.sendMessage(m);
                }

                // 下载完成后记录已下载状态
                @Override
                public void downloadEnd() {
                    // Lets a later start with the same ETag install the file instead of
                    // downloading it again.
                    SavePreferencesUtils.getInstance(context).put("isDownload", true);
                }
            });
            // 启动下载
            setUpNotification();
            // The notification is rebuilt with progress 0 just before this call, so an earlier
            // run's progress is not shown.
            mDownloadUtil.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpNotification() {
        int icon = android.R.drawable.stat_sys_download;
        updateNotification = new Notification();
        updateNotification.icon = icon;
        updateNotification.when = System.currentTimeMillis();
        updateNotification.tickerText = context.getString(R.string.mst_update_title);
        // Custom layout whose probar and ProgressText views the handler updates on each progress
        // message.
        updateNotification.contentView = new RemoteViews(getPackageName(), R.layout.mst_download_notification);
        updateNotification.contentView.setImageViewResource(R.id.notificationImage, icon);
        updateNotification.contentView.setProgressBar(R.id.probar, max, 0, false);
        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        updateNotification.contentIntent = pendingIntent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
