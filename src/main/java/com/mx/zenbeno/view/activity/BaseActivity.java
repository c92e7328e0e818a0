package com.mx.zenbeno.view.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * SDK 界面的基类: 子类给出布局 (setContentView) 并在 afertOp 里初始化
 */
public abstract class BaseActivity extends Activity {

    public abstract int setContentView();

    public abstract void afertOp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentView());
        afertOp();
    }

    /** 状态栏颜色 */
    public void setThemeColor(int colorRes) {
        getWindow().setStatusBarColor(getResources().getColor(colorRes));
    }
}
