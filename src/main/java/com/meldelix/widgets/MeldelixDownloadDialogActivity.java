/*
 * Runs a package download behind a dialog-style activity and then opens the system installer on
 * the downloaded file. onCreate checks storage and connectivity and asks NetConnetion for a result
 * string, logged as the Etag. It compares that string with the file name stored in preferences to
 * decide whether an earlier download can be reused, must be redone, or needs the user's consent
 * off WiFi. Download callbacks post messages to downUpdateHandler, which updates the progress bar,
 * finishes the UI or shows hint dialogs. The isDownload preference flag is set in downloadEnd and
 * cleared when the file is stale or missing, so completion carries over to later launches.
 */
package com.meldelix.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldelix.android.R;
import com.meldelix.download.DownLaodSqlTool;
import com.meldelix.download.DownLoadUtil;
import com.meldelix.download.NetConnetion;
import com.meldelix.download.NetWorkUtils;
import com.meldelix.download.SDCardUtils;
import com.meldelix.download.SavePreferencesUtils;
import com.meldelix.utils.MeldelixLog;

import java.io.File;

public class MeldelixDownloadDialogActivity extends Activity {

    private Context context;
    private Button downloadInstallButton;
    private DownLoadUtil mDownloadUtil;
    private ProgressBar downloadProgressBar;
    private TextView downloadProgressBarText;
    private TextView downloadMessage;
    private TextView downloadTitle;
    private String downloadUrl;
    /**
     * File size reported by downloadStart; the progress percentage divides by it.
     */
    private int max = 0;
    private int complete = 0;
    /**
     * The stored file name under filePath; onCreate uses it only to check whether an earlier
     * download still exists.
     */
    private File saveFile;
    private String filePath;
    /**
     * Millisecond timestamps, used only to log how long the download took.
     */
    long startTime,endTime;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mst_download_activity_dialog_layout);
        // The application context is kept for preferences, text and services; the dialogs built in
        // showHints use the activity itself.
        context = getApplicationContext();
        initViews();
        setListener();
        try {
            // When SDCardUtils reports no card, no network check or download starts, and the
            // install button stays disabled.
            if (SDCardUtils.isSDCardEnable()) {
                filePath = SDCardUtils.getSDCardPath() + "download";
                downloadUrl = getIntent().getStringExtra("path");
                saveFile = new File(filePath + File.separator + SavePreferencesUtils.getInstance(context).sp.getString("downloadFileName", ""));
                if (!NetWorkUtils.isNetConnected(context)) {
                    MeldelixLog.d("网络没有连接");
                    // what 3 matches NETWORK_STATUS_OFFLINE, which shows a prompt leading to the
                    // network settings.
                    Message msg = new Message();
                    msg.what = 3;
                    downUpdateHandler.sendMessage(msg);
                } else {
                    MeldelixLog.d("网络处于连接状态");
                    new NetConnetion(downloadUrl, new NetConnetion.SuccessCallback() {
                        @Override
                        public void onSuccess(String result) {
                            MeldelixLog.i("Etag result:" + result);
                            // A differing result counts as a change only when a name was stored
                            // before; with nothing stored, the else branch runs as if the two
                            // matched.
                            if (!result.equals(SavePreferencesUtils.getInstance(context).sp.getString("downloadFileName", "")) && !"".equals(SavePreferencesUtils.getInstance(context).sp.getString("downloadFileName", ""))) {
                                MeldelixLog.d("Etag 不相同");
                                // Clears the finished flag and deletes the record kept for this
                                // URL in DownLaodSqlTool before downloading again.
                                SavePreferencesUtils.getInstance(context).put("isDownload", false);
                                DownLaodSqlTool dls = new DownLaodSqlTool(context);
                                dls.delete(downloadUrl);
                                // The download starts without asking only on WiFi; otherwise
                                // message 2 (NO_WIFI) asks the user first.
                                if (NetWorkUtils.isWifi(context)) {
                                    callbackDownload(downloadUrl, filePath);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 2;
                                    downUpdateHandler.sendMessage(msg);
                                }
                            } else {
                                MeldelixLog.d("Etag 相同");
                                // The result matches but the file is gone, so the flag and the
                                // record are reset and the code below downloads again instead of
                                // reporting success.
                                if (!saveFile.exists()) {
                                    SavePreferencesUtils.getInstance(context).put("isDownload", false);
                                    DownLaodSqlTool dls = new DownLaodSqlTool(context);
                                    dls.delete(downloadUrl);
                                }
                                // In this activity the flag is set only by downloadEnd, so true
                                // here means a complete file from an earlier run, and the
                                // installer opens at once.
                                if (SavePreferencesUtils.getInstance(context).sp.getBoolean("isDownload", false)) {
                                    downloadCompleteUI();
                                } else {
                                    if (NetWorkUtils.isWifi(context)) {
                                        callbackDownload(downloadUrl, filePath);
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        downUpdateHandler.sendMessage(msg);
                                    }
                                }
                            }
                        }
                    }, new NetConnetion.FailCallback() {
                        @Override
                        public void onFail() {
                            // On failure only an error is logged; the dialog keeps its disabled
                            // button and no hint is shown.
                            MeldelixLog.e("MeldelixDownloadDialogActivity 连接网络失败。。。。");
                        }
                    });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Touches outside the window do not finish the activity, and onKeyDown blocks the back key
        // as well.
        setFinishOnTouchOutside(false);
    }

    private void initViews() {
        downloadTitle = (TextView) findViewById(R.id.mst_download_activity_dialog_textview_title);
        downloadProgressBar = (ProgressBar) findViewById(R.id.mst_download_activity_progressbar);
        downloadProgressBarText = (TextView) findViewById(R.id.mst_progress_text);
        downloadMessage = (TextView) findViewById(R.id.mst_dowanload_activity_message);
        downloadInstallButton = (Button) findViewById(R.id.mst_download_activity_positiveButton);
        // Stays disabled and gray until downloadCompleteUI enables it.
        downloadInstallButton.setEnabled(false);
        downloadInstallButton.setBackgroundResource(R.color.mst_lightgray);
    }

    private void setListener() {
        downloadInstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstall();
            }
        });
        // Swaps the background while pressed and restores the blue on release; returning false
        // lets the click listener still fire.
        downloadInstallButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downloadInstallButton.setBackgroundResource(R.color.mst_lightgray);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    downloadInstallButton.setBackgroundResource(R.color.mst_bule);
                }
                return false;
            }
        });
    }

    private void downloadProcessUI(Message msg) {
        complete = msg.getData().getInt("downloadedSize");
        // The multiply is done in long so that large sizes do not overflow int before dividing.
        // For example, 30,000,000 bytes done of 60,000,000 gives 3,000,000,000 / 60,000,000 = 50.
        int rate = (int) (complete * 100L / max);
        downloadProgressBar.setProgress(rate);
        downloadProgressBarText.setText(String.valueOf(rate) + "%");
    }

    private void downloadCompleteUI() {
        downloadMessage.setText(R.string.mst_download_success);
        downloadTitle.setText(R.string.mst_download_gamepackage_success);
        downloadProgressBarText.setText(R.string.mst_download_progress_end);
        downloadProgressBar.setProgress(100);
        downloadInstallButton.setBackgroundResource(R.color.mst_bule);
        downloadInstallButton.setEnabled(true);
        // Completion goes straight to the installer, and the enabled button lets the user open it
        // again later.
        openInstall();
    }

    /**
     * Values for Message.what, handled by downUpdateHandler; onCreate sends 2 and 3 as literals
     * that match NO_WIFI and NETWORK_STATUS_OFFLINE.
     */
    private static final int DOWNLOAD_PROCESS = 0;
    private static final int DOWNLOAD_COMPLETE = 1;
    private static final int NO_WIFI = 2;
    private static final int NETWORK_STATUS_OFFLINE = 3;

    private void callbackDownload(String urlString, String filePath) {
        try {
            // Each call builds a new DownLoadUtil and registers it with the network-state service
            // under that action name before starting it.
            mDownloadUtil = new DownLoadUtil(4, filePath, urlString, context);
            NetWorkUtils.startNetService(context, "com.network.state.action", mDownloadUtil);
            mDownloadUtil.setOnDownloadListener(new DownLoadUtil.OnDownloadListener() {
                @Override
                public void downloadStart(int fileSize) {
                    // The bar stays indeterminate from start() until the size is known here.
                    downloadProgressBar.setIndeterminate(false);
                    MeldelixLog.i("MeldelixDialogActivity" + " " + " callbackDownload fileSize:" + fileSize);
                    startTime = System.currentTimeMillis();
                    max = fileSize;
                }

                @Override
                public void downloadProgress(int downloadedSize) {
                    // Progress goes to the handler as a message, so the views are updated on the
                    // handler's thread rather than inside the download callback.
                    Message msg = new Message();
                    msg.what = DOWNLOAD_PROCESS;
                    msg.getData().putInt("downloadedSize", downloadedSize);
                    downUpdateHandler.sendMessage(msg);
                }

                @Override
                public void downloadEnd() {
                    endTime = System.currentTimeMillis();
                    // Elapsed milliseconds are split into minutes and seconds; for example,
                    // 125,000 ms is 125 s, logged as 2分5秒.
                    MeldelixLog.i("下载时间："+String.valueOf((endTime - startTime)/1000 / 60)+"分"+String.valueOf((endTime - startTime)/1000 % 60)+"秒");
                    downUpdateHandler.sendEmptyMessage(DOWNLOAD_COMPLETE);
                    // Persisting the flag lets a later launch with a matching result skip straight
                    // to the install step.
                    SavePreferencesUtils.getInstance(context).put("isDownload", true);
                }
            });
            mDownloadUtil.start();
            downloadProgressBar.setIndeterminate(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an AlertDialog whose positive button either downloads through callbackDownload or,
     * when the URL or path is null or empty, opens network settings and ends the process; isNegBut
     * adds a cancel button that also ends it.
     */
    private void showHints(int message, int positiveTitle, final String urlString, final String filePath, boolean isNegBut) {
        String msg = (String) context.getText(message);
        String posTitle = (String) context.getText(positiveTitle);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(posTitle, new DialogInterface.OnClickListener() {
            // 有下载地址则继续下载，否则打开网络设置
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (urlString != null && !"".equals(urlString) && filePath != null && !"".equals(filePath)) {
                    callbackDownload(urlString, filePath);
                } else {
                    NetWorkUtils.openSetting(getApplicationContext());
                    finishSelf();
                }

            }
        });
        if (isNegBut) {
            builder.setNegativeButton(R.string.mst_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishSelf();
                }
            });
        }
        builder.create().show();
    }

    @SuppressLint("HandlerLeak")
    private Handler downUpdateHandler = new Handler() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void handleMessage(Message msg) {
            // Codes without a case are ignored.
            switch (msg.what) {
                case DOWNLOAD_PROCESS:
                    downloadProcessUI(msg);
                    break;
                case DOWNLOAD_COMPLETE:
                    downloadCompleteUI();
                    break;
                case NO_WIFI:
                    MeldelixLog.d("非WiFi下");
                    // Passes the real URL and path, so the positive button downloads over the
                    // current network.
                    showHints(R.string.mst_network_gps_message, R.string.mst_download, downloadUrl, filePath, true);
                    break;
                case NETWORK_STATUS_OFFLINE:
                    MeldelixLog.d("网络未连接状态下");
                    // A null URL and path make the positive button open network settings instead.
                    showHints(R.string.mst_network_prompt_message, R.string.mst_network_set, null, null, false);
                    break;
            }
        }
    };
    
    private void openInstall() {
        File file = new File(filePath);
        // The same file as saveFile in onCreate, rebuilt from the preference at call time.
        File saveFile = new File(file, SavePreferencesUtils.getInstance(context).sp.getString("downloadFileName", ""));
        // Opens the file through ACTION_VIEW with the Android package MIME type, so the system
        // package installer handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        // 设置intent的data和Type属性。
        intent.setDataAndType(Uri.fromFile(saveFile),
                "application/vnd.android.package-archive");
        // 跳转
        startActivity(intent);
    }

    /**
     * Returning true for the back key's down event consumes it, so back never closes this
     * activity; other keys return false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键按下事件，其余按键不处理
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
    }


    private void finishSelf() {
        finish();
        // Kills the whole app process after finishing, not just this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


}
