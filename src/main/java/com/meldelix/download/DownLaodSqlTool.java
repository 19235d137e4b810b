package com.meldelix.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存各下载线程进度的数据库，用于断点续传
 */
public class DownLaodSqlTool {

    private static final String DB_NAME = "meldelix_download.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "download_info";

    private DownLoadHelper dbHelper;

    public DownLaodSqlTool(Context context) {
        dbHelper = new DownLoadHelper(context.getApplicationContext());
    }

    /**
     * 保存各线程的区间
     */
    void insertInfos(List<DownLoadInfo> infos) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (DownLoadInfo info : infos) {
                ContentValues values = new ContentValues();
                values.put("thread_id", info.threadId);
                values.put("start_pos", info.startPos);
                values.put("end_pos", info.endPos);
                values.put("done_size", info.doneSize);
                values.put("url", info.url);
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 读取某个下载地址已保存的各线程进度
     */
    List<DownLoadInfo> getInfos(String url) {
        List<DownLoadInfo> list = new ArrayList<DownLoadInfo>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"thread_id", "start_pos", "end_pos", "done_size", "url"},
                "url=?", new String[]{url}, null, null, "thread_id");
        try {
            while (cursor.moveToNext()) {
                list.add(new DownLoadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
                        cursor.getInt(3), cursor.getString(4)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 更新某个线程已下载的字节数
     */
    void updateInfo(int threadId, int doneSize, String url) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("done_size", doneSize);
        db.update(TABLE, values, "thread_id=? and url=?", new String[]{String.valueOf(threadId), url});
    }

    /**
     * 删除某个下载地址的进度记录（之后不再使用，关闭数据库）
     */
    public void delete(String url) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TABLE, "url=?", new String[]{url});
        dbHelper.close();
    }

    private static class DownLoadHelper extends SQLiteOpenHelper {

        DownLoadHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table " + TABLE + "(_id integer primary key autoincrement, thread_id integer, "
                    + "start_pos integer, end_pos integer, done_size integer, url text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
