/*
 * Drives the in-app update flow under Robolectric: a local publisher server offers an update, the
 * test accepts the update dialog, runs the download service by hand, and checks that the installer
 * intent points at a file holding the served bytes. The shared helpers set the active network
 * through the ConnectivityManager shadow, run the service the app queued, and poll for the next
 * started activity, because the download ends after the call that starts it returns. The tests
 * cover optional and forced updates, prompts on mobile or no network, resuming from ranges saved
 * in the download database, and reusing a finished file whose ETag has not changed.
 */
package com.meldelix.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldelix.android.R;
import com.meldelix.widgets.CustomDialog;
import com.meldelix.widgets.MeldelixDownloadDialogActivity;
import com.meldelix.widgets.MeldelixNetworkDialogActivity;
import com.telnovo.ares.AppTestBase;
import com.telnovo.ares.ares;

import host.AppHost;
import host.PublisherServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpdateTest extends AppTestBase {
    /**
     * The standard MIME type for APK files; assertInstaller checks every installer intent against
     * it.
     */
    private static final String APK = "application/vnd.android.package-archive";
    private Application app;
    private PublisherServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test gets its own server, so a changed update file or status cannot leak from one
        // test into the next.
        server = PublisherServer.start();
        // Storage is mounted and WiFi is active by default; a test that needs mobile or no network
        // calls network() again before acting.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** type -1: no network. */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type sets the active network info to null, which is how the tests model no
        // connection; any other type becomes a connected, available network of that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Launches the app with the server offering the update, presses the update dialog's OK. */
    private void launchAndAccept(int status) throws Exception {
        // The optional-update tests pass status 1 and the forced-update tests pass 2.
        server.setUpdateStatus(status);
        launch();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof CustomDialog);
        update.findViewById(R.id.mst_custom_dialog_positiveButton).performClick();
        // Pressing OK must first start NetWrokServiceListener; getNextStartedService removes that
        // entry, so a caller's next call sees what was queued after it.
        assertEquals(NetWrokServiceListener.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Runs the service the app started, as Android would. */
    private void runService(Intent it) {
        assertEquals(DownLoadService.class.getName(), it.getComponent().getClassName());
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1, as a first start
        // request would be delivered.
        Robolectric.buildService(DownLoadService.class, it).create().startCommand(0, 1);
    }

    private Intent nextActivity() throws InterruptedException {
        final Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it popped; waitFor retries until an
        // activity start appears or the 10000 limit passes, and that popped intent is returned.
        AppHost.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    /** Asserts the intent opens the installer on a file holding the server's update file. */
    private void assertInstaller(Intent it) throws Exception {
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals(APK, it.getType());
        // Reading the file at the intent's data path means the check fails if the download is
        // short, padded or holds other bytes than the server's current file.
        assertArrayEquals(server.getUpdateFile(), Files.readAllBytes(new File(it.getData().getPath()).toPath()));
    }

    @Test
    public void optionalUpdateOnWifiDownloadsThenOpensInstaller() throws Exception {
        launchAndAccept(1);
        // The service queued after the listener is the download itself, and it is run here as
        // Android would run it.
        runService(shadowOf(app).getNextStartedService());
        assertInstaller(nextActivity());
        assertEquals("正在后台下载更新包", ShadowToast.getTextOfLatestToast());
        // With an optional update, isMostInited is already true, so game initialisation went ahead
        // during the background download.
        assertTrue(ares.isMostInited);
    }

    @Test
    public void forcedUpdateDialogReaches100AndEnablesInstall() throws Exception {
        launchAndAccept(2);
        // A forced update leaves isMostInited false, unlike the optional case.
        assertFalse(ares.isMostInited);
        Intent it = shadowOf(app).getNextStartedActivity();
        // The forced path starts MeldelixDownloadDialogActivity instead of the background service;
        // setup() runs it, and the installer opens once the download completes.
        MeldelixDownloadDialogActivity dialog = Robolectric.buildActivity(MeldelixDownloadDialogActivity.class, it).setup().get();
        assertInstaller(nextActivity());
        Button install = dialog.findViewById(R.id.mst_download_activity_positiveButton);
        assertTrue(install.isEnabled());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.mst_download_activity_progressbar)).getProgress());
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.mst_progress_text)).getText().toString());
        // The install button issues the installer intent again, and that intent is checked against
        // the same file.
        install.performClick();
        assertInstaller(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateWithoutWifiAsksAndCancelLeaves() throws Exception {
        // Mobile is set before launch, so the download dialog asks before it downloads; cancelling
        // must finish the dialog activity and kill the process.
        network(ConnectivityManager.TYPE_MOBILE);
        launchAndAccept(2);
        MeldelixDownloadDialogActivity dialog = Robolectric.buildActivity(MeldelixDownloadDialogActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The alert is polled for because it may appear only after setup() has returned.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle(10);
        assertTrue(dialog.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void downloadOfAnUnevenSizeOpensTheInstallerOnceWhenWhole() throws Exception {
        // This serves a small file of uneven size; the installer must open exactly once, so after
        // idling no further activity may be started.
        server.setUpdateFile(2000, 2);
        // The "path" extra hands the URL straight to the service, which skips the launch and the
        // update dialog.
        runService(new Intent(app, DownLoadService.class).putExtra("path", server.getUpdateUrl()));
        assertInstaller(nextActivity());
        AppHost.idle(500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutWifiAsksFirstAndWithoutNetworkOffersSettings() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        launchAndAccept(1);
        // The service intent is kept so it can be run again later, once the network is gone.
        Intent service = shadowOf(app).getNextStartedService();
        runService(service);
        // On mobile the service starts MeldelixNetworkDialogActivity instead of downloading.
        MeldelixNetworkDialogActivity ask = Robolectric.buildActivity(MeldelixNetworkDialogActivity.class, nextActivity()).setup().get();
        assertEquals("当前不是WiFi网络，下载会消耗流量，是否继续下载？", ((TextView) ask.findViewById(R.id.mst_network_activity_message)).getText().toString());
        Button download = ask.findViewById(R.id.mst_network_activity_positiveButton);
        assertEquals("下载", download.getText().toString());
        download.performClick();
        // Pressing the download button queues the service again, and this time it downloads.
        runService(shadowOf(app).getNextStartedService());
        assertInstaller(nextActivity());

        network(-1);
        // Running the same intent again with no network gives a toast and a network dialog whose
        // positive button opens the wireless settings and then kills the process.
        runService(service);
        assertEquals("网络未连接，请打开网络设置", ShadowToast.getTextOfLatestToast());
        MeldelixNetworkDialogActivity offer = Robolectric.buildActivity(MeldelixNetworkDialogActivity.class, nextActivity()).setup().get();
        Button settings = offer.findViewById(R.id.mst_network_activity_positiveButton);
        assertEquals("确定", settings.getText().toString());
        settings.performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void stoppedDownloadWaitsForNetworkThenGoesOnFromSavedRanges() throws Exception {
        String url = server.getUpdateUrl();
        byte[] apk = server.getUpdateFile();
        final String[] name = new String[1];
        // NetConnetion reports the file name the download is saved under, and that result is
        // polled for.
        new NetConnetion(url, r -> name[0] = r, null);
        AppHost.waitFor(() -> name[0] != null, 5000);
        // what a download stopped part-way left: each range's first 10 KB saved and on disk
        int third = apk.length / 3;
        List<DownLoadInfo> ranges = new ArrayList<>();
        File dir = new File(SDCardUtils.getSDCardPath() + "download");
        dir.mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(new File(dir, name[0]), "rw")) {
            for (int i = 0; i < 3; i++) {
                ranges.add(new DownLoadInfo(i, i * third, i == 2 ? apk.length - 1 : (i + 1) * third - 1, 10240, url));
                raf.seek(i * third);
                raf.write(apk, i * third, 10240);
            }
        }
        // The ranges go into the database so that DownLoadUtil finds them as an earlier download
        // that was interrupted.
        new DownLaodSqlTool(app).insertInfos(ranges);

        final List<Integer> progress = new ArrayList<>();
        final boolean[] end = new boolean[1];
        // The thread count of 3 matches the three saved ranges.
        DownLoadUtil util = new DownLoadUtil(3, dir.getPath(), url, app);
        util.setOnDownloadListener(new DownLoadUtil.OnDownloadListener() {
            public void downloadStart(int fileSize) {
            }

            public void downloadProgress(int downloadedSize) {
                progress.add(downloadedSize);
            }

            public void downloadEnd() {
                end[0] = true;
            }
        });
        NetWorkUtils.startNetService(app, "com.network.state.action", util);
        // The listener service is built here so that it is running when the connectivity
        // broadcasts below are sent.
        Robolectric.buildService(NetWrokServiceListener.class, shadowOf(app).getNextStartedService()).create();
        network(-1);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idle(100);
        util.start();
        AppHost.idle(1000);
        // With no network at start, the only progress report is the saved total, 3 × 10240 =
        // 30720, so nothing was fetched.
        assertEquals(Arrays.asList(3 * 10240), progress);

        network(ConnectivityManager.TYPE_MOBILE);
        // The broadcast of a restored network must resume the download without start() being
        // called again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AppHost.waitFor(() -> end[0], 10000));
        assertEquals(apk.length, (int) progress.get(progress.size() - 1));
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, name[0]).toPath()));
        // Once the download is complete, no saved ranges remain for this URL.
        assertTrue(new DownLaodSqlTool(app).getInfos(url).isEmpty());
    }

    @Test
    public void finishedDownloadOfSameEtagOpensInstallerWithoutDownloading() throws Exception {
        Intent service = new Intent(app, DownLoadService.class).putExtra("path", server.getUpdateUrl());
        runService(service);
        assertInstaller(nextActivity());
        // The first run downloads and then starts NetWrokServiceListener.
        assertEquals(NetWrokServiceListener.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        runService(service);
        assertInstaller(nextActivity());
        // The second run serves the same file: the installer opens and no service starts, which
        // shows no download took place.
        assertNull(shadowOf(app).getNextStartedService());

        // a new version has another ETag: downloaded again
        server.setUpdateFile(200 * 1024, 2);
        runService(service);
        assertInstaller(nextActivity());
    }
}
