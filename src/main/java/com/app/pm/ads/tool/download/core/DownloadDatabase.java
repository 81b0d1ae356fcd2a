/*
 * Stores finished downloads in a SQLite table named apk and looks them up by URL. The database is
 * opened writable in the constructor and held for the object's lifetime. Every insert adds a row;
 * find returns the earliest matching row, and remove deletes every row for that URL.
 */
package com.app.pm.ads.tool.download.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.pm.ads.tool.download.core.ApkDownloader.DownloadInfo;

public class DownloadDatabase implements ApkDownloader.DownloadStore {

    private final SQLiteDatabase database;

    public DownloadDatabase(Context context) {
        // Version 1 with an empty onUpgrade, so a schema change would need a new version number
        // and upgrade code.
        database = new SQLiteOpenHelper(context,"download.db",null,1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table if not exists apk(_id integer primary key autoincrement,"
                        + "url varchar," + "fileDir varchar,"
                        + "fileName varchar," + "state integer)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
        }.getWritableDatabase();
    }

    @Override
    public DownloadInfo find(String url) {
        // Rows are not unique per URL because insert never replaces one; ordering by _id makes
        // find return the oldest.
        String sql = "select * from apk where url = ? order by _id";
        Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(url) });
        // The cursor is closed on both branches before returning.
        if (cursor.moveToFirst()) {
            DownloadInfo info = new DownloadInfo();
            info.url = cursor.getString(cursor.getColumnIndex("url"));
            info.fileDir = cursor.getString(cursor.getColumnIndex("fileDir"));
            info.fileName = cursor.getString(cursor.getColumnIndex("fileName"));
            info.state = cursor.getInt(cursor.getColumnIndex("state"));
            cursor.close();
            return info;
        } else {
            cursor.close();
            return null;
        }
    }

    @Override
    public void insert(DownloadInfo info) {
        database.insert("apk", null, toValues(info));
    }

    /**
     * Only the four stored fields are copied; a DownloadTask's progress is not saved.
     */
    private ContentValues toValues(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("url", info.url);
        values.put("fileDir", info.fileDir);
        values.put("fileName", info.fileName);
        values.put("state", info.state);
        return values;
    }

    @Override
    public void remove(String url) {
        database.delete("apk", "url=?", new String[] { url });
    }
}
