package com.meldelix.download;

/**
 * 一个下载线程负责的字节区间及其进度
 */
class DownLoadInfo {

    int threadId;
    int startPos;
    int endPos;
    int doneSize;
    String url;

    DownLoadInfo(int threadId, int startPos, int endPos, int doneSize, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.doneSize = doneSize;
        this.url = url;
    }

    /**
     * 区间是否已下载完
     */
    boolean isComplete() {
        return startPos + doneSize > endPos;
    }

}
