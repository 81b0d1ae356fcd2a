/*
 * Lazily builds one shared RecipeTable for the "favorite" table in the "myDb.db" database file.
 * The database is opened writable through an open helper whose onCreate creates the table when the
 * file is first made. Later calls return the same instance and connection.
 */
package com.app.business.food.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.app.MyApplication;

public class FavoriteDatabase extends RecipeTable {

    private static FavoriteDatabase instance;

    public static FavoriteDatabase getInstance() {
        if (instance == null) {
            instance = new FavoriteDatabase("favorite", new SQLiteOpenHelper(MyApplication.getInstance(),
                    "myDb.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase sqLiteDatabase) {
                    sqLiteDatabase.execSQL(RecipeTable.createTableSql("favorite"));
                }

                // Empty at schema version 1. Raising the version without code here changes no
                // tables.
                @Override
                public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {

                }
            }.getWritableDatabase());
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private FavoriteDatabase(String table, SQLiteDatabase database) {
        super(table, database);
    }
}
