/*
 * Provides a FragmentActivity base whose getAppContext and getAppActivity both return the activity
 * itself, and whose onResume only delegates to the superclass.
 */
package com.valderen.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * 基础Activity
 *
 */

public class BaseActivity2 extends FragmentActivity {

    protected Context getAppContext() {
        return this;
    }

    protected Activity getAppActivity() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
