/*
 * Stores recipe items in a three-column table keyed by id, with the item and its detail each kept
 * as JSON text. Items can be read in pages, newest inserted first, or fetched, inserted and
 * deleted by id. Reading rebuilds the item from its JSON and attaches the parsed detail when one
 * is stored.
 */
package com.app.business.food.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.bean.DetailObj;
import com.app.bean.RecipeListObj;
import com.app.util.CollectionUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RecipeTable {

    public RecipeTable(String table, SQLiteDatabase database) {
        tableName = table;
        this.database = database;
        gson = new Gson();
    }

    public static String createTableSql(String tableName) {
        // The id column is the primary key, so each recipe id can appear at most once.
        return "create table if not exists " + tableName + "(id varchar primary key,data varchar,detail varchar)";
    }

    private String tableName;
    private SQLiteDatabase database;
    private Gson gson;

    public List<RecipeListObj.Item> queryPage(int offset, int count) {
        // Sorting by rowid descending returns the most recently inserted rows first. With count 10
        // and offset 10, for example, it returns the 11th to 20th newest rows.
        String sql = "select * from " + tableName + " order by rowid desc limit " + count + " offset " + offset;
        Cursor cursor = database.rawQuery(sql, null);
        int resultCount = cursor.getCount();
        // Stays null when the cursor has no rows, so callers receive null rather than an empty
        // list.
        List<RecipeListObj.Item> items = null;
        while (resultCount > 0) {
            if (items == null) {
                items = new ArrayList<>();
            }
            resultCount--;
            cursor.moveToNext();
            items.add(readItem(cursor));
        }
        cursor.close();
        return items;
    }

    /**
     * The detail column is parsed separately and attached only when it is non-empty. Otherwise the
     * item keeps whatever detail came from its own JSON.
     */
    private RecipeListObj.Item readItem(Cursor cursor) {
        Gson gson = new Gson();
        RecipeListObj.Item item = gson.fromJson(cursor.getString(cursor.getColumnIndex("data")), RecipeListObj.Item.class);
        String detailStr = cursor.getString(cursor.getColumnIndex("detail"));
        if (CollectionUtil.isNotEmpty(detailStr)) {
            DetailObj.ListBean detail = gson.fromJson(detailStr, DetailObj.ListBean.class);
            item.setDetail(detail);
        }
        return item;
    }

    public void insert(RecipeListObj.Item item) {
        // A plain insert, not a replace. Because id is the primary key, inserting an id that
        // already exists leaves the stored row unchanged.
        database.insert(tableName, null, toValues(item));
    }

    private ContentValues toValues(RecipeListObj.Item item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("data", gson.toJson(item));
        String detail = gson.toJson(item.getDetail());
        values.put("detail", detail);
        return values;
    }

    public RecipeListObj.Item queryById(String id) {
        String sql = "select * from " + tableName + " where id = ?";
        // The id is bound as a query argument rather than concatenated into the SQL.
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(id)});
        int count = cursor.getCount();
        RecipeListObj.Item item = null;
        List<RecipeListObj.Item> items = null;
        while (count > 0) {
            if (items == null) {
                items = new ArrayList<>();
            }
            count--;
            // Walks backwards from the last row, and the result is the first row added to the
            // list. The primary key limits this to at most one row anyway.
            cursor.moveToPosition(count);
            items.add(readItem(cursor));
        }
        cursor.close();
        if (items != null)
            item = items.get(0);
        return item;
    }

    public void deleteById(String id) {
        database.delete(tableName, "id=?", new String[]{id});
    }
}
