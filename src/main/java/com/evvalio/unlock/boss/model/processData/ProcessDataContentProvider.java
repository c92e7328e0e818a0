/*
 * Sets the content-provider authority and two URI patterns, one for sp/ paths and one for db/
 * paths. It passes the matcher and the authority to the base provider.
 */
package com.evvalio.unlock.boss.model.processData;

import android.content.UriMatcher;

import com.obvelia.common.model.processData.BaseProcessDataContentProvider;

public class ProcessDataContentProvider extends BaseProcessDataContentProvider {

    public static final String AUTHORITY = "com.evvalio.unlock.boss.ProcessDataContentProvider";
    public static final String STRING_SP_URI = "content://" + AUTHORITY + "/sp/";
    public static final String STRING_DB_URI = "content://" + AUTHORITY + "/db/";
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // "#" matches only a numeric last segment. For example, sp/5 gives code 1 and db/5 gives
        // 2. Any other path gives NO_MATCH.
        URI_MATCHER.addURI(AUTHORITY, "sp/#", 1);
        URI_MATCHER.addURI(AUTHORITY, "db/#", 2);
    }

    public ProcessDataContentProvider() {
        super(URI_MATCHER, AUTHORITY);
    }
}
