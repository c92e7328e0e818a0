package com.obvelia.common.model.processData;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Gives other processes the process-data stores: code 1 of the matcher (sp/#) is the SP store,
 * code 2 (db/#) the DB store. selection holds the key; query answers one column "value".
 */
public class BaseProcessDataContentProvider extends ContentProvider {

    private static String sAuthority;
    private final UriMatcher uriMatcher;

    public BaseProcessDataContentProvider(UriMatcher uriMatcher, String authority) {
        this.uriMatcher = uriMatcher;
        sAuthority = authority;
    }

    /**
     * The authority of the app's provider; without one, the package name + ".ProcessDataContentProvider".
     */
    public static String getAuthority(Context context) {
        return sAuthority != null ? sAuthority : context.getPackageName() + ".ProcessDataContentProvider";
    }

    private ProcessDataOperator getOperator(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                return ProcessSpDataOperator.getInstance(getContext());
            case 2:
                return ProcessDbDataOperator.getInstance(getContext());
            default:
                return null;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ProcessDataOperator operator = getOperator(uri);
        if (operator == null || selection == null) return null;
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
        String value = operator.getValueByKey(selection, (String) null);
        if (value != null) cursor.addRow(new Object[]{value});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return getOperator(uri) == null ? null : "vnd.android.cursor.item/vnd." + getAuthority(getContext());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ProcessDataOperator operator = getOperator(uri);
        if (operator == null) return null;
        operator.batchPutValue(values);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ProcessDataOperator operator = getOperator(uri);
        return operator != null && operator.delValueByKey(selection) ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ProcessDataOperator operator = getOperator(uri);
        if (operator == null || values == null) return 0;
        operator.batchPutValue(values);
        return values.size();
    }
}
