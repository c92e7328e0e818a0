/*
 * Exposes the auto-download records to other processes through a ContentProvider backed by
 * AutoDownloadDataDao. Records travel as JSON: insert reads one record or a list from
 * ContentValues, query returns a one-column cursor holding JSON, and delete removes one record by
 * URL or all of them. insert, query and delete compare the two URIs as exact strings, while the
 * UriMatcher is used only by getType. AutoDownloadDataOperator builds the requests in the shape
 * this provider reads.
 */
package com.obvelia.common.model.download.autodownload;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;

import java.util.List;

public class AutoDownloadContentProvider extends ContentProvider {

    private static final String TAG = AutoDownloadContentProvider.class.getSimpleName();

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * The authority is the class's fully qualified name, so the manifest entry for this provider
     * must declare that same string.
     */
    private static final String AUTO_DOWNLOAD_DATA_AUTHORITY = AutoDownloadContentProvider.class.getCanonicalName();


    public static final String AUTO_DOWNLOAD_DATA_URI = "content://" +
    AUTO_DOWNLOAD_DATA_AUTHORITY + "/autoDownloadData";

    public static final String AUTO_DOWNLOAD_DATAS_URI = "content://" +
    AUTO_DOWNLOAD_DATA_AUTHORITY + "/autoDownloadDatas";

    /**
     * Set once in onCreate and used by every request.
     */
    private AutoDownloadDataDao autoDownloadDataDao;

    static {
        // Only getType uses these patterns, and the single-record pattern matches with or without
        // a numeric id segment.
        URI_MATCHER.addURI(AUTO_DOWNLOAD_DATA_AUTHORITY, "autoDownloadData", 1);
        URI_MATCHER.addURI(AUTO_DOWNLOAD_DATA_AUTHORITY, "autoDownloadData/#", 1);
        URI_MATCHER.addURI(AUTO_DOWNLOAD_DATA_AUTHORITY, "autoDownloadDatas", 2);

    }

    @Override
    public boolean onCreate() {
        autoDownloadDataDao = AutoDownloadDataDao.getInstance(getContext());
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String uriStr = uri.toString();
        Log.d(TAG, "ContentProvider insert uri>>" + uriStr );
        Uri retUri = null;
        // Exact string match: a URI with an id segment appended, like the one this method returns,
        // matches neither branch and yields null.
        if(uriStr.equals(AUTO_DOWNLOAD_DATA_URI)){
            // The record arrives as JSON under the key autoDownloadData; invalid JSON leaves
            // retUri null.
            final String json = values.getAsString("autoDownloadData");

            if(GsonUtils.isGoodJson(json)){
                try {
                    AutoDownloadData autoDownloadData = GsonUtils.loadAs(json, AutoDownloadData.class);
                    autoDownloadDataDao.save(autoDownloadData);
                    // 插入成功返回uri，插入失败返回null
                    retUri = ContentUris.withAppendedId(uri, 1);
                    //执行insert操作后系统还需要知道这个Uri指向的数据发生了变化，否则monitor数据变化的groups就不知道数据更新了
                    getContext().getContentResolver().notifyChange(retUri, null);
                    Log.d(TAG, "ContentProvider insert uri>>" + retUri );
                } catch (Exception e) {
                    // A parse or save failure is logged and the method returns null.
                    Log.e(TAG,"insert",e);
                }
            }
        }else if(uriStr.equals(AUTO_DOWNLOAD_DATAS_URI)){
            final String jsonautoDownloadDatas = values.getAsString("autoDownloadDatas");

            if(GsonUtils.isGoodJson(jsonautoDownloadDatas)){
                // This branch has no try, so a failure while parsing or saving reaches the caller.
                List<AutoDownloadData> autoDownloadDatas = GsonUtils.getGson().fromJson(jsonautoDownloadDatas,
                        new TypeToken<List<AutoDownloadData>>() {}.getType());
                // An empty list returns null like bad JSON; for three saved records the returned
                // URI ends in /autoDownloadDatas/3.
                if(autoDownloadDatas != null && autoDownloadDatas.size() > 0){
                    for (AutoDownloadData autoDownloadData :autoDownloadDatas) {
                        autoDownloadDataDao.save(autoDownloadData);
                    }
                    // 插入成功返回uri，插入失败返回null
                    retUri = ContentUris.withAppendedId(uri, autoDownloadDatas.size());
                    //执行insert操作后系统还需要知道这个Uri指向的数据发生了变化，否则monitor数据变化的groups就不知道数据更新了
                    getContext().getContentResolver().notifyChange(retUri, null);
                    Log.d(TAG, "ContentProvider insert uri>>" + retUri );
                }
            }
        }

        return retUri;
    }



    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String uriStr = uri.toString();
        Log.d(TAG, "ContentProvider query uri>>" + uriStr );
        String[] COLUMNS = new String[]{
                "result"
        };
        MatrixCursor matrixCursor = null;
        // Without both a selection and arguments the result is null, not an empty cursor.
        if (selection == null || selectionArgs == null)
            return matrixCursor;
        if(uriStr.equals(AUTO_DOWNLOAD_DATA_URI)){
            // The selection is a key name, not SQL: only url is read here, with the URL in
            // selectionArgs[0].
            if (selection.equals("url")) {
                if (selectionArgs.length > 0) {
                    String downloadUrl = selectionArgs[0];
                    AutoDownloadData autoDownloadData = autoDownloadDataDao.getAutoDownloadDataByUrl(downloadUrl);
                    if(autoDownloadData != null){
                        // One row with one column, result, holding the record as JSON; no matching
                        // record returns null.
                        String[] COLUMN_VALUES = {GsonUtils.toJson(autoDownloadData)};
                        matrixCursor = new MatrixCursor(COLUMNS);
                        matrixCursor.addRow(COLUMN_VALUES);
                    }
                }
            }
        }else if(uriStr.equals(AUTO_DOWNLOAD_DATAS_URI)){
            if (selection.equals("downloadType")) {
                if (selectionArgs.length > 0) {
                    String type = selectionArgs[0];
                    List<AutoDownloadData> autoDownloadDatas = autoDownloadDataDao.getAutoDownloadDatasByDownloadType(type);
                    if(autoDownloadDatas != null && autoDownloadDatas.size() > 0){
                        // With 250 matches, subList(0,100) keeps indexes 0 to 99, and all of them
                        // go into one JSON array cell.
                        if(autoDownloadDatas.size() > 100){
                            autoDownloadDatas = autoDownloadDatas.subList(0,100);
                        }
                        String[] COLUMN_VALUES = {GsonUtils.toJson(autoDownloadDatas)};
                        matrixCursor = new MatrixCursor(COLUMNS);
                        matrixCursor.addRow(COLUMN_VALUES);
                    }
                }
            }
        }

        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every call changes nothing and returns 0.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        int flag = URI_MATCHER.match(uri);

        String type = "";
        switch (flag) {
            case 1:
                type = "vnd.android.cursor.item/" + "autoDownloadData";
                break;
            case 2:
                type = "vnd.android.cursor.dir/" + "autoDownloadDatas";
                break;
            default:
                // Any other URI throws.
                throw new IllegalArgumentException("Unknown URI" + uri);

        }

        return type;
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String uriStr = uri.toString();
        Log.d(TAG, "ContentProvider delete uri>>" + uriStr );
        // Stays -1 for an unknown URI, a missing or non-url selection, or empty arguments.
        int result = -1;
        if(uriStr.equals(AUTO_DOWNLOAD_DATA_URI)){
            if (selection == null || selectionArgs == null){
                return result;
            }
            if (selection.equals("url")) {
                if (selectionArgs.length > 0) {
                    String downloadUrl = selectionArgs[0];
                    // The result is the DAO's delete count for that record, or 0 when no record
                    // has the URL.
                    AutoDownloadData autoDownloadData = autoDownloadDataDao.getAutoDownloadDataByUrl(downloadUrl);
                    if(autoDownloadData != null){
                        result = autoDownloadDataDao.delete(autoDownloadData);
                    }else{
                        result = 0;
                    }
                }
            }
        }else if(uriStr.equals(AUTO_DOWNLOAD_DATAS_URI)){
            // The list URI ignores selection and arguments and removes every record.
            result = autoDownloadDataDao.deleteAll();
        }

        return result;
    }
}
