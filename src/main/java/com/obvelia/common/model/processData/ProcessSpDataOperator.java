package com.obvelia.common.model.processData;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ProcessDataOperator kept in a SharedPreferences file.
 */
public class ProcessSpDataOperator extends BaseProcessDataOperator {

    private static final String SP_NAME = "process_data_sp";
    private static ProcessSpDataOperator instance;
    private SharedPreferences sp;

    private ProcessSpDataOperator(Context context) {
        super(context, "sp");
    }

    public static synchronized ProcessSpDataOperator getInstance(Context context) {
        // a new Application (as in each test) gets its own
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new ProcessSpDataOperator(context);
        }
        return instance;
    }

    private SharedPreferences getSp() {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    @Override
    protected String read(String key) {
        Object v = getSp().getAll().get(key);
        return v == null ? null : String.valueOf(v);
    }

    @Override
    protected void write(String key, String value) {
        getSp().edit().putString(key, value).commit();
    }

    @Override
    protected boolean remove(String key) {
        if (!getSp().contains(key)) return false;
        return getSp().edit().remove(key).commit();
    }
}
