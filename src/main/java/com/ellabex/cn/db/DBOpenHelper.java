/*
 * Opens the local ad.db SQLite database at schema version 1. When the database is first created,
 * it builds five tables: ad rows, click and dead times, display limits, accumulated display
 * counts, and the last post time. SQLOperateImpl gets all of its readable and writable handles
 * from this helper.
 */
package com.ellabex.cn.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建广告相关的本地数据库表
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    /**
     * File name of the database in the app's private storage; changing it opens a new, empty
     * database rather than reusing the old file.
     */
    private static final String NAME = "ad.db";
    /**
     * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade instead of onCreate
     * for databases that already exist.
     */
    private static final int VERSIONCODE = 1;


    public DBOpenHelper(Context context) {
        super(context, NAME, null, VERSIONCODE);
    }

    /**
     * SQLiteOpenHelper calls this only when ad.db is being created, and the if not exists clauses
     * keep each statement harmless if it is repeated. Every table has an autoincrement integer id,
     * which SQLOperateImpl also sets explicitly so that its replace calls overwrite rows by id.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        /**
         * 广告表
         */
        db.execSQL("create table if not exists ad( " +
                "id Integer primary key autoincrement, " +
                "m integer, " +
                "n integer, " +
                "il integer," +
                "cc text, " +
                "cl text, " +
                "t integer, " +
                "a integer, " +
                "pr integer," +//是否已展示
                "sk text, " +
                "dc text, " +
                "pi text, " +
                "ss text, " +
                "iw integer, " +
                "ph text, " +
                "em text," +
                "me text,  " +
                "an text, " +
                "pn text, " +
                "cu text, " +
                "wb integer, " +
                "mo text," +
                "ic text)");
        /**
         * 点击时间表
         */
        db.execSQL("create table if not exists adtime(" +
                "id integer primary key autoincrement, " +
                "clicktime text," +
                "deadtime text)");
        /**
         * 展示限制表
         * deadTime:展示结束时间
         */
        db.execSQL("create table if not exists showtimes(" +
                "id integer primary key autoincrement," +
                "ste integer," +
                "st integer," +
                "deadtime text)");
        /**
         * 累计展示次数
         */
        db.execSQL("create table if not exists sumtimes(" +
                "id integer primary key autoincrement," +
                "n integer," +//累计展示的次数
                "showtime text)");
        /**
         * 上次提交的时间表
         */
        db.execSQL("create table if not exists posttimes(" +
                "id integer primary key autoincrement," +
                "posttime text)");
    }

    /**
     * Empty, so a higher VERSIONCODE leaves the existing tables exactly as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
