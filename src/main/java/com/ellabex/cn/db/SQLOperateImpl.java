/*
 * Wraps the ad.db tables in small read and write methods that take and return plain objects. Each
 * method opens its own handle from the shared DBOpenHelper, runs one query or write, and closes
 * the handle before returning, so no connection is held between calls. Writes keyed by id use
 * replaceOrThrow, which removes any row with the same id and inserts the new one. Reads map cursor
 * columns back into Ad, ShowLimit and ShowTimes objects, or into a plain string.
 */
package com.ellabex.cn.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellabex.cn.ad.Ad;
import com.ellabex.cn.config.ShowLimit;
import com.ellabex.cn.config.ShowTimes;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL 具体操作
 */
public class SQLOperateImpl implements SQLOperate {
    /**
     * Created once per instance; each method asks it for a fresh readable or writable database.
     */
    private DBOpenHelper dbOpenHelper;

    public SQLOperateImpl(Context context) {
        dbOpenHelper = new DBOpenHelper(context);
    }

    /**
     * Reads every row of the ad table with no filter or sort and builds one Ad per row. Returns an
     * empty list when the table is empty, and returns null only if the query yields no cursor.
     */
    public List<Ad> findAd() {
        List<Ad> adList = new ArrayList<>();
        SQLiteDatabase dbRead = dbOpenHelper.getReadableDatabase();
        String table = "ad";
        String[] columns = null;
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = dbRead.query(table, columns, selection, selectionArgs,
                groupBy, having, orderBy);
        Ad ad = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ad = new Ad();
                ad.setId(cursor.getInt(cursor.getColumnIndex("id")));
                ad.setM(cursor.getInt(cursor.getColumnIndex("m")));
                ad.setN(cursor.getInt(cursor.getColumnIndex("n")));
                ad.setIl(cursor.getInt(cursor.getColumnIndex("il")));
                ad.setCc(cursor.getString(cursor.getColumnIndex("cc")));
                ad.setCl(cursor.getString(cursor.getColumnIndex("cl")));
                ad.setT(cursor.getInt(cursor.getColumnIndex("t")));
                ad.setA(cursor.getInt(cursor.getColumnIndex("a")));
                ad.setPr(cursor.getInt(cursor.getColumnIndex("pr")));
                ad.setSs(cursor.getString(cursor.getColumnIndex("ss")));
                ad.setSk(cursor.getString(cursor.getColumnIndex("sk")));
                ad.setIw(cursor.getInt(cursor.getColumnIndex("iw")));

                ad.setDc(cursor.getString(cursor.getColumnIndex("dc")));
                ad.setPi(cursor.getString(cursor.getColumnIndex("pi")));
                ad.setPh(cursor.getString(cursor.getColumnIndex("ph")));

                ad.setEm(cursor.getString(cursor.getColumnIndex("em")));
                ad.setMe(cursor.getString(cursor.getColumnIndex("me")));
                ad.setAn(cursor.getString(cursor.getColumnIndex("an")));
                ad.setPn(cursor.getString(cursor.getColumnIndex("pn")));
                ad.setCu(cursor.getString(cursor.getColumnIndex("cu")));
                ad.setWb(cursor.getInt(cursor.getColumnIndex("wb")));
                ad.setMo(cursor.getString(cursor.getColumnIndex("mo")));
                ad.setIc(cursor.getString(cursor.getColumnIndex("ic")));
                if (ad != null) {
                    adList.add(ad);
                }
            }
            // The returned Ad objects are plain values, so changing them later does not touch the
            // table.
            cursor.close();
            dbRead.close();
            return adList;
        } else {
            dbRead.close();
            return null;
        }
    }

    /**
     * Upsert by id, like addShowLimit: the ad's row is written whole, every column findAd reads.
     */
    public void addAd(Ad ad) {
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", ad.getId());
        values.put("m", ad.getM());
        values.put("n", ad.getN());
        values.put("il", ad.getIl());
        values.put("cc", ad.getCc());
        values.put("cl", ad.getCl());
        values.put("t", ad.getT());
        values.put("a", ad.getA());
        values.put("pr", ad.getPr());
        values.put("ss", ad.getSs());
        values.put("sk", ad.getSk());
        values.put("iw", ad.getIw());
        values.put("dc", ad.getDc());
        values.put("pi", ad.getPi());
        values.put("ph", ad.getPh());
        values.put("em", ad.getEm());
        values.put("me", ad.getMe());
        values.put("an", ad.getAn());
        values.put("pn", ad.getPn());
        values.put("cu", ad.getCu());
        values.put("wb", ad.getWb());
        values.put("mo", ad.getMo());
        values.put("ic", ad.getIc());
        database.replaceOrThrow("ad", null, values);
        database.close();
    }

    /**
     * Sets pr to 1 for the row with the given id; the varargs array becomes the bind arguments, so
     * one id matches the single placeholder.
     */
    public void updateAd(Integer... id) {
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        database.execSQL("update ad set pr = 1 where id=?", id);
        database.close();
    }

    /**
     * Replaces any showtimes row with the same id, so saving two ShowLimits under one id leaves a
     * single row holding the later values.
     */
    public void addShowLimit(ShowLimit showLimit) {
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", showLimit.getId());
        values.put("ste", showLimit.getSte());
        values.put("st", showLimit.getSt());
        values.put("deadtime", showLimit.getDeadTime());
        database.replaceOrThrow("showtimes", null, values);
        database.close();
    }

    /**
     * Builds the query by concatenating the int id. A ShowLimit is returned whenever the cursor is
     * non-null, even if no row matched. In that case its fields keep their defaults (id 0, ste 0,
     * st 0, deadTime null), so a null check alone cannot tell a missing row from a stored one.
     */
    public ShowLimit findShowLimit(int id) {
        SQLiteDatabase readableDatabase = dbOpenHelper.getReadableDatabase();
        String sql = "select ste,st,deadtime from showtimes where id =" + id;
        Cursor cursor = readableDatabase.rawQuery(sql, null);
        ShowLimit showLimit = null;
        if (cursor != null) {
            showLimit = new ShowLimit();
            // id is the primary key, so this loop runs at most once.
            while (cursor.moveToNext()) {
                int ste = cursor.getInt(cursor.getColumnIndex("ste"));
                int st = cursor.getInt(cursor.getColumnIndex("st"));
                String deadTime = cursor.getString(cursor.getColumnIndex("deadtime"));
                showLimit.setDeadTime(deadTime);
                showLimit.setId(id);
                showLimit.setSt(st);
                showLimit.setSte(ste);
            }
            cursor.close();
        }
        readableDatabase.close();
        return showLimit;
    }

    /**
     * Deletes every showtimes row, not just one id.
     */
    public void deleteShowLimit() {
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        database.delete("showtimes", null, null);
        database.close();
    }

    /**
     * Upserts the sumtimes row for this id, overwriting both n and showtime.
     */
    public void addShowTimes(ShowTimes showTimes) {
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", showTimes.getId());
        values.put("n", showTimes.getN());
        values.put("showtime", showTimes.getShowtime());
        database.replaceOrThrow("sumtimes", null, values);
        database.close();
    }

    /**
     * Changes only n and leaves showtime as stored; it has no effect if no row with this id
     * exists.
     */
    public void updateShowTimes(int n, int id) {
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        database.execSQL("update sumtimes set n = ? where id=?", new Object[]{n, id});
        database.close();
    }


    /**
     * Deleting an id that is not present changes nothing.
     */
    public void deleteShowTimes(int id) {
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        database.execSQL("delete from sumtimes where id=?", new Object[]{id});
        database.close();
    }

    /**
     * Returns null when no sumtimes row has this id; otherwise it builds a ShowTimes from the
     * first row. Columns are read by position, 1 for n and 2 for showtime, matching the order of
     * the select list.
     */
    public ShowTimes selectN(int id) {
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        ShowTimes showTimes = null;
        Cursor cursor = database.rawQuery("select id,n,showtime from sumtimes where id =?", new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            showTimes = new ShowTimes();
            showTimes.setId(id);
            showTimes.setN(cursor.getInt(1));
            showTimes.setShowtime(cursor.getString(2));
            cursor.close();
            database.close();
        } else {
            cursor.close();
            database.close();
            return null;
        }
        return showTimes;
    }

    /**
     * Removes one ad row by id and leaves the other tables alone.
     */
    public void deleteShowAd(int id) {
        SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
        database.execSQL("delete from ad where id=?", new Object[]{id});
        database.close();
    }

    /**
     * Always writes id 1, so repeated calls keep a single row and each call overwrites the
     * previous time string.
     */
    public void insertPostTimes(String postTimes) {
        SQLiteDatabase writableDatabase = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("posttime", postTimes);
        writableDatabase.replaceOrThrow("posttimes", null, values);
        writableDatabase.close();
    }

    /**
     * Reads the id 1 row written by insertPostTimes and returns null before the first insert.
     */
    public String findPostTime() {
        String postTime = null;
        SQLiteDatabase readableDatabase = dbOpenHelper.getReadableDatabase();
        String sql = "select posttime from posttimes where id = 1";
        Cursor cursor = readableDatabase.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                postTime = cursor.getString(cursor.getColumnIndex("posttime"));
            }
            cursor.close();
        }
        readableDatabase.close();
        return postTime;
    }

}
