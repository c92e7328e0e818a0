/*
 * A full-screen loading dialog that ignores the back key. The constructor inflates the
 * loading_progressbar layout once. onCreate then sets that layout as content, sizes the window to
 * the parent activity's display and paints the window background with the progress_bg colour.
 */
package com.evvalio.unlock.boss.client.bossshopping.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.evvalio.unlock.boss.R;

/**
 * 加载对话框
 */
public class LoadDialog extends Dialog{

    private Activity mActivity;// 父类Activity
    private final View mRootView;// 布局视图

    public LoadDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        // Inflated with a null parent, so the root view takes no layout params from a container.
        // The window size set in onCreate decides how large it shows.
        mRootView = View.inflate(activity, R.layout.loading_progressbar, null);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow();
        setContentView(mRootView);
        // Screen size is read through the stored Activity's window manager, so that activity must
        // still be alive when the dialog is first shown.
        WindowManager m = mActivity.getWindowManager();  
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值  
        // A factor of 1 makes width and height exactly the display's pixel size.
        p.width = d.getWidth() *1; //宽度设置为屏幕宽度
        p.height = d.getHeight()*1;
        getWindow().setAttributes(p);
        getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.progress_bg)));
    }

    /**
     * Left empty on purpose, so the back key never dismisses the dialog; only code can close it.
     */
    @Override
    public void onBackPressed() {
    }

}
