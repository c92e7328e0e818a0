package com.obvelia.common.application;

import android.app.Application;
import android.content.Context;

import com.obvelia.common.model.processData.ProcessDataOperator;
import com.obvelia.common.model.processData.ProcessDbDataOperator;
import com.obvelia.common.model.processData.ProcessSpDataOperator;

/**
 * Application base owning the process-data stores: an SP-backed and a DB-backed
 * ProcessDataOperator, shared with other processes through a BaseProcessDataContentProvider.
 */
public class CommonWithProcessDataApp extends Application {

    private static CommonWithProcessDataApp commonApp;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // set before any ContentProvider of the app is created
        commonApp = this;
    }

    public static CommonWithProcessDataApp getCommonApp() {
        return commonApp;
    }

    public static ProcessDataOperator getProcessDataSPOperator() {
        return ProcessSpDataOperator.getInstance(commonApp);
    }

    public static ProcessDataOperator getProcessDataDBOperator() {
        return ProcessDbDataOperator.getInstance(commonApp);
    }
}
