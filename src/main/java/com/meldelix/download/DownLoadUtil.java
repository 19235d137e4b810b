package com.meldelix.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meldelix.utils.MeldelixLog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 多线程分段下载，支持断点续传（进度保存在DownLaodSqlTool）
 */
public class DownLoadUtil {

    private int threadCount;
    private String filePath;
    private String url;
    private Context context;
    private DownLaodSqlTool sqlTool;
    private OnDownloadListener onDownloadListener;
    // 回调统一在主线程执行
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private File saveFile;
    // 各线程的下载区间，取到文件信息后才有
    private List<DownLoadInfo> infos;
    private DownLoadThread[] threads;
    private int downloadedSize = 0;
    private volatile boolean isPause = false;
    private boolean isEnd = false;

    public DownLoadUtil(int threadCount, String filePath, String url, Context context) {
        this.threadCount = threadCount;
        this.filePath = filePath;
        this.url = url;
        this.context = context;
        sqlTool = new DownLaodSqlTool(context);
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    /**
     * 开始下载（在子线程中取文件信息并启动各分段线程）
     */
    public void start() {
        new Thread() {
            @Override
            public void run() {
                prepare();
            }
        }.start();
    }

    /**
     * 暂停：各线程保存进度后退出
     */
    public synchronized void pause() {
        if (isPause) {
            return;
        }
        MeldelixLog.d("DownLoadUtil pause");
        isPause = true;
    }

    /**
     * 继续：从保存的进度重新启动各线程
     */
    public synchronized void resume() {
        if (!isPause) {
            return;
        }
        MeldelixLog.d("DownLoadUtil resume");
        isPause = false;
        if (infos != null && !isEnd) {
            startThreads();
        }
    }

    private void prepare() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            int fileSize = conn.getContentLength();
            String eTag = conn.getHeaderField("ETag");
            conn.disconnect();
            if (fileSize <= 0 || eTag == null) {
                MeldelixLog.e("DownLoadUtil 获取文件信息失败 fileSize:" + fileSize + " ETag:" + eTag);
                return;
            }
            // 文件名与NetConnetion计算的一致
            String fileName = eTag.replace("\"", "") + ".apk";
            SavePreferencesUtils.getInstance(context).put("downloadFileName", fileName);
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            saveFile = new File(dir, fileName);
            RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
            raf.setLength(fileSize);
            raf.close();

            // 有保存的进度则续传，否则按线程数分段
            List<DownLoadInfo> list = sqlTool.getInfos(url);
            if (list.isEmpty()) {
                int block = fileSize / threadCount;
                for (int i = 0; i < threadCount; i++) {
                    int startPos = i * block;
                    int endPos = (i == threadCount - 1) ? fileSize - 1 : (i + 1) * block - 1;
                    list.add(new DownLoadInfo(i, startPos, endPos, 0, url));
                }
                sqlTool.insertInfos(list);
            }
            int done = 0;
            for (DownLoadInfo info : list) {
                done += info.doneSize;
            }
            MeldelixLog.i("DownLoadUtil fileSize:" + fileSize + " done:" + done + " file:" + saveFile);
            notifyStart(fileSize);
            synchronized (this) {
                infos = list;
                threads = new DownLoadThread[list.size()];
                downloadedSize = done;
                if (done > 0) {
                    notifyProgress(done);
                }
                if (!isPause) {
                    startThreads();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void startThreads() {
        boolean running = false;
        for (int i = 0; i < infos.size(); i++) {
            DownLoadInfo info = infos.get(i);
            if (!info.isComplete()) {
                threads[i] = new DownLoadThread(info, threads[i]);
                threads[i].start();
                running = true;
            }
        }
        if (!running) {
            checkEnd();
        }
    }

    private synchronized void addProgress(DownLoadInfo info, int len) {
        info.doneSize += len;
        downloadedSize += len;
        // 在锁内投递，保证进度按顺序到达
        notifyProgress(downloadedSize);
    }

    /**
     * 所有区间都完成时删除进度记录并通知一次下载结束
     */
    private void checkEnd() {
        synchronized (this) {
            if (isEnd || infos == null) {
                return;
            }
            for (DownLoadInfo info : infos) {
                if (!info.isComplete()) {
                    return;
                }
            }
            isEnd = true;
        }
        sqlTool.delete(url);
        MeldelixLog.i("DownLoadUtil 下载完成:" + saveFile);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onDownloadListener != null) {
                    onDownloadListener.downloadEnd();
                }
            }
        });
    }

    private void notifyStart(final int fileSize) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onDownloadListener != null) {
                    onDownloadListener.downloadStart(fileSize);
                }
            }
        });
    }

    private void notifyProgress(final int size) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onDownloadListener != null) {
                    onDownloadListener.downloadProgress(size);
                }
            }
        });
    }

    /**
     * 下载一个区间的线程
     */
    private class DownLoadThread extends Thread {

        private DownLoadInfo info;
        // 上一轮负责同一区间的线程
        private Thread previous;

        DownLoadThread(DownLoadInfo info, Thread previous) {
            this.info = info;
            this.previous = previous;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            RandomAccessFile raf = null;
            try {
                // 等上一轮的线程退出，同一区间只有一个线程在写
                if (previous != null) {
                    previous.join();
                    previous = null;
                }
                if (isPause || info.isComplete()) {
                    return;
                }
                int from = info.startPos + info.doneSize;
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Range", "bytes=" + from + "-" + info.endPos);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    MeldelixLog.e("DownLoadUtil 不支持分段下载 code:" + conn.getResponseCode());
                    return;
                }
                is = conn.getInputStream();
                raf = new RandomAccessFile(saveFile, "rw");
                raf.seek(from);
                byte[] buffer = new byte[8192];
                int len;
                while (!isPause && !info.isComplete()) {
                    len = is.read(buffer, 0, Math.min(buffer.length, info.endPos - info.startPos - info.doneSize + 1));
                    if (len == -1) {
                        break;
                    }
                    raf.write(buffer, 0, len);
                    addProgress(info, len);
                    sqlTool.updateInfo(info.threadId, info.doneSize, url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (raf != null) {
                        raf.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
                checkEnd();
            }
        }
    }

    public interface OnDownloadListener {
        void downloadStart(int fileSize);

        void downloadProgress(int downloadedSize);

        void downloadEnd();
    }

}
