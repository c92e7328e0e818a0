package com.obvelia.common.model.guidemodel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvelia.common.utils.PhoneUtils;

/**
 * Home-lock screen: asks the user to make this app the default home, so Home can't bypass the
 * lock screen. Each time it shows it records in the GuideModelSave whether the app is the
 * default home and, if not, which launcher is, the one Home is handed on to.
 */
public abstract class HomeLocked extends Activity {

    protected abstract String getPkG();

    protected abstract String getAppName();

    protected abstract GuideModelSave getGuideModelSave();

    protected abstract View getTopView();

    protected PhoneUtils getPhoneUtils() {
        return PhoneUtils.getInstance(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View top = getTopView();
        if (top != null) {
            root.addView(top);
        }
        int pad = getPhoneUtils().get720WScale(30);
        TextView hint = new TextView(this);
        hint.setPadding(pad, pad, pad, pad);
        hint.setText("将" + getAppName() + "设为默认桌面，按Home键时锁屏不会被绕过。");
        root.addView(hint);
        Button button = new Button(this);
        button.setText("设为默认桌面");
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHomeSetting();
            }
        });
        root.addView(button);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        saveDefaultHome();
    }

    private void saveDefaultHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        GuideModelSave save = getGuideModelSave();
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            // no default chosen yet
            save.setDefaultHome(0);
        } else if (info.activityInfo.packageName.equals(getPkG())) {
            save.setDefaultHome(1);
        } else {
            save.setDefaultHome(0);
            save.setDefaultHomePKG(info.activityInfo.packageName);
            save.setDefaultHomeClass(info.activityInfo.name);
        }
    }

    private void openHomeSetting() {
        try {
            startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
        } catch (Exception e) {
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), getAppName()));
        }
    }
}
