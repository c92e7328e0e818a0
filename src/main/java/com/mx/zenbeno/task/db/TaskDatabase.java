/*
 * SQLite helper for the database file mxsavedb.db at schema version 1. It creates three tables
 * whose columns are all VARCHAR: upload progress keyed by id, download total lengths keyed by id,
 * and task steps keyed by taskid. The table names are public static fields, so other code can
 * build SQL from them.
 */
package com.mx.zenbeno.task.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Description: 数据库
 */
public class TaskDatabase extends SQLiteOpenHelper {
    /**
     * 上传表
     */
    public static String uploadTable = "upload";
    /**
     * 下载表
     */
    public static String downloadTable = "dowmload";
    public static String taskStateTable = "taskstate";

    public TaskDatabase(Context context) {
        // Version 1. Raising it makes SQLite call onUpgrade on existing installs.
        super(context, "mxsavedb.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Lengths are stored as text, so readers must parse them back into numbers.
        db.execSQL("create table if not exists " + uploadTable + " ([id] VARCHAR PRIMARY KEY NOT NULL,[length] VARCHAR NOT NULL,[totallength] VARCHAR NOT NULL,[uploadid] VARCHAR NOT NULL,[uploadurl] VARCHAR NOT NULL)");
        db.execSQL("create table if not exists " + downloadTable + " ([id] VARCHAR PRIMARY KEY NOT NULL,[totallength] VARCHAR NOT NULL)");
        db.execSQL("create table if not exists " + taskStateTable + " ([taskid] VARCHAR PRIMARY KEY NOT NULL,[step] VARCHAR NOT NULL)");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        // Exceptions from the upgrade are printed and swallowed. Because onUpgrade then returns
        // normally, the database is still opened at the new version.
        if (newVer > oldVer) {
            try {
                upgradeTables(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void upgradeTables(SQLiteDatabase db) {
    }
}
