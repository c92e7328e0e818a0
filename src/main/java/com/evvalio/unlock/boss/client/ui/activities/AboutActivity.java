/*
 * The About screen shows a header with the app icon, name and version, four tappable rows, and a
 * footer with a user-agreement link. On open it asks the update server whether a new version
 * exists and labels row 3 through the handler. Tapping row 3 runs a fuller check that retries the
 * server once and then falls back to the Umeng update operator. Tapping the version text three
 * times in quick succession opens a dialog that switches local log output on or off and stores
 * that choice.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseActivity;
import com.evvalio.unlock.boss.client.base.ShowWebBaseActivity;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.obj.UpdateInfoGetFromS;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.GetInfoForUpdate;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.umeng.update.UpdateResponse;
import com.galrozo.update.version.UmengUpgradeVersionOperator;
import com.galrozo.update.version.YoumengUpdateVersionUtils;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends ExpandedItemBaseActivity implements ExpandedItemLayout.childItemClickListen {

    private static final String TAG = AboutActivity.class.getSimpleName();
    private ListView configCheckListView;
    private String[] configNames;
    private boolean[] configValues;
    private List<ExpandedItem> itemList;
    private TextView about_name;
    private ImageView about_icon;
    private TextView about_version;
    private ProgressDialog progressDialog;

    private ExpandedItemLayout itemLayout;
    private YoumengUpdateVersionUtils youmengUpdateVersionUtils;
    private UpdateResponse updateResponse;
    private boolean canUpdate = false; //检测当前是否有新版本


    /**
     * Created on the main thread as a field initializer, so every message and posted runnable runs
     * on the UI thread. For what 1, msg.obj must be an Integer or the cast throws. Whats 1000 and
     * 1001 relabel row index 3, so that row must stay fourth in initData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 1:
                    if (progressDialog != null) {
                        progressDialog.setProgress((Integer) msg.obj);
                    }
                    break;
                case 100000:
                    BossApplication.showToast("我被发到BOSSMAinlay");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    UmengUpgradeVersionOperator.getInstance(AboutActivity.this).checkUpdate();
                    break;
                case 1000:
                    itemLayout.showRightNew(3, "有新版本", true);
                    break;
                case 1001:
                    itemLayout.showRightNew(3, "当前已是最新版本", false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // showProgressDialog only builds the dialog here and does not show it. The posted check
        // runs after onCreate returns.
        super.onCreate(savedInstanceState);

        showProgressDialog();
        handler.post(isUpdateRunnable);
    }


    @Override
    protected void bindListen(ExpandedItemLayout itemLayout) {
        // Text sizes take a pixel size from a 720-wide design, scale it to this screen, then
        // convert it to sp.
        TextView textView = new TextView(this);
        textView.setTextColor(getResources().getColor(R.color.dark_grey));
        textView.setText(getString(R.string.about_end));
        textView.setTextSize(getPhoneUtils().px2sp(getPhoneUtils().get720WScale(30)));

        TextView agreementLink = new TextView(this);
        agreementLink.setTextColor(getResources().getColor(R.color.green_91));
        agreementLink.setText("《老板锁屏用户协议》");
        agreementLink.setTextSize(getPhoneUtils().px2sp(getPhoneUtils().get720WScale(30)));

        agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page bundled in the app's assets, not a remote page.
                NoticeWebActivity.startNoticeWeb(AboutActivity.this, "老板锁屏用户协议", "file:///android_asset/agreement.html");
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout.LayoutParams agreementParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        agreementParams.gravity = Gravity.CENTER_HORIZONTAL;
        agreementParams.setMargins(0, BossApplication.getPhoneUtils().get720WScale(15), 0, 0);
        // The link is added before the footer text, so it appears above it, with a scaled 15-unit
        // top margin.
        itemLayout.addView(agreementLink, agreementParams);
        itemLayout.addView(textView, layoutParams);
        itemLayout.setItemClickListen(this);

        // about_icon and about_version are set in initExpandedItem, so that method must run first
        // or these calls throw NullPointerException.
        about_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        about_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mHits holds the last three tap times. Shifting drops the oldest and the newest
                // goes at the end. With taps at 1000, 1200 and 1400 ms, mHits[0] is 1000, which is
                // at least 1400 - 500, so the dialog opens. A two-tap burst leaves an older time,
                // or 0 at first, in slot 0 and fails the check.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                //实现左移，然后最后一个位置更新距开机的时间，如果最后一个时间和最开始时间相差不超过500毫秒，即连续3次点击
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
                    showConfigDialog();
                }
            }
        });
    }


    @Override
    protected List<ExpandedItem> initData() {
        // List order sets the position passed to OnChildItemClickListener: 0, 1, 2, 3 map to
        // WeChat, QQ, market info and update check. Reordering here breaks that switch and the
        // showRightNew(3, ...) calls.
        itemList = new ArrayList<>();
        itemList.add(new ExpandedItem(50, getString(R.string.about_weixin), 100, 1, "demo_wechat")); //微信
        itemList.add(new ExpandedItem(0, getString(R.string.about_qq) + "     ", 100, 1, "100000000")); //QQ
        itemList.add(new ExpandedItem(0, getString(R.string.about_shichang), 100, 1, null)); //市场信息
        itemList.add(new ExpandedItem(0, getString(R.string.about_update), 201, 1, "", true));    //检测新版本
        return itemList;
    }


    @Override
    protected void initExpandedItem(ExpandedItemLayout itemLayout) {
        // Kept so the handler can later relabel the update row.
        this.itemLayout = itemLayout;
        View v = getLayoutInflater().inflate(R.layout.activity_about_layout, null);

        about_icon = (ImageView) v.findViewById(R.id.about_icon);
        about_name = (TextView) v.findViewById(R.id.about_name);
        about_version = (TextView) v.findViewById(R.id.about_version);

        // The icon is a 180-unit square, scaled from a 720-wide design, centred horizontally.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(getPhoneUtils().get720WScale(180), getPhoneUtils().get720WScale(180));
        iconParams.topMargin = getPhoneUtils().get720WScale(80);
        iconParams.bottomMargin = getPhoneUtils().get720WScale(30);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        about_icon.setLayoutParams(iconParams);
        about_icon.setBackgroundResource(R.mipmap.icon_launcher);

        about_name.setTextSize(getPhoneUtils().px2sp(getPhoneUtils().get720WScale(40)));
        about_version.setTextSize(getPhoneUtils().px2sp(getPhoneUtils().get720WScale(35)));
        about_version.setPadding(0, getPhoneUtils().get720WScale(15), 0, 0);
        // The shown version is a fixed string and is not read from the package.
        about_version.setText("V1.5.8.1");
        itemLayout.addView(v);
        itemLayout.setKeepLeft(60);
        itemLayout.setRightTextSize(33);
        itemLayout.setTitleTextSize(33);
        LinearLayout.LayoutParams paramsBar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPhoneUtils().get720WScale(110));
        itemLayout.setLayoutParams(paramsBar);
    }


    @Override
    public String setTitle() {
        return getString(R.string.about);
    }

    @Override
    public void OnChildItemClickListener(View view, int postion, boolean isChecked) {
        // Positions match the order of items built in initData.
        switch (postion) {
            case 0:
                openWechat();
                break;
            case 1:
                openQQ();
                break;
            case 2:
                ActivityUtils.startActivity(this, AboutMarketActivity.class);
                break;
            case 3:
                // Posted rather than run directly, so the network request is started from the
                // handler's queue on the UI thread.
                handler.post(checkUpdateRunnable);
                break;
        }
    }

    private void showProgressDialog() {
        // The Holo light theme constant only exists from API 14, so older devices get the default
        // style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        } else {
            progressDialog = new ProgressDialog(this);
        }
    }

    private Runnable checkUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            GetInfoForUpdate.getInstance(AboutActivity.this).getInfoFromServer(new GetInfoForUpdate.UpdateCallBack() {
                @Override
                public void onSuccess(final UpdateInfoGetFromS updateInfoGetFromS) {
                    // A null result falls to the else branch, so CheckUpdateInfo receives null
                    // along with the freshly built dialog and the handler.
                    if (updateInfoGetFromS != null && !updateInfoGetFromS.isUpdate()) {
                        BossApplication.showToast("当前是最新版本");
                    } else {
                        showProgressDialog();
                        GetInfoForUpdate.getInstance(AboutActivity.this).CheckUpdateInfo(progressDialog, handler, updateInfoGetFromS, AboutActivity.this);
                    }
                }

                @Override
                public void onFail(String errorCode) {
                    //第一次获取失败，重新向服务器获取
                    GetInfoForUpdate.getInstance(AboutActivity.this).getInfoFromServer(new GetInfoForUpdate.UpdateCallBack() {
                        @Override
                        public void onSuccess(UpdateInfoGetFromS updateInfoGetFromS) {
                            if (updateInfoGetFromS != null && !updateInfoGetFromS.isUpdate()) {
                                BossApplication.showToast("当前是最新版本");
                                return;
                            }
                            showProgressDialog();
                            GetInfoForUpdate.getInstance(AboutActivity.this).CheckUpdateInfo(progressDialog, handler, updateInfoGetFromS, AboutActivity.this);
                        }

                        @Override
                        public void onFail(String errorCode) {
                            //再次失败，改用友盟检测更新
                            UmengUpgradeVersionOperator.getInstance(AboutActivity.this).checkUpdate();
                        }
                    });
                }
            });
        }
    };


    // 微信关注
    private void openWechat() {
        ShowWebBaseActivity.startShowWeb(this, "关注微信", "http://mp.weixin.qq.com/s?__biz=YOUR_BIZ_ID&mid=YOUR_MID&idx=1&sn=YOUR_SN#rd", "去关注");
    }


    // 客户qq链接信息
    private final static String KFQQ = "100000000";

    // QQ信息
    private void openQQ() {
        // Checked by package name, so QQ must be installed before the group number is copied and
        // the join link opened.
        if (!getPhoneUtils().isExistsAppByPkgName("com.tencent.mobileqq")) {  // 未安装QQ
            BossApplication.showToast("请安装QQ登陆后再点击");
        } else {
            ClipboardManager clipboard = (ClipboardManager) BossApplication.getBossApplication().getSystemService(Context.CLIPBOARD_SERVICE); //获取剪贴板管理器
            // Uses the android.text ClipboardManager on the application context, so the number
            // stays on the system clipboard after this screen closes.
            clipboard.setText(KFQQ);
            BossApplication.showToast("客服群号已复制到剪切板");
            joinQQGroup();
        }
    }

    /**
     * The return value tells whether an activity accepted the link; a device with no handler for
     * the scheme throws, and that gives false.
     */
    private boolean joinQQGroup() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY"));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Same as the instance version, but the caller's group key is appended as the last query value
     * and any Context can launch it.
     */
    public static boolean joinQQGroup(Context context, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void showConfigDialog() {
        // Built on the first open. Later opens reuse these arrays, with the checked state reread.
        if (configValues == null || configNames == null) {
            configNames = new String[]{"本地Log日志"};
            configValues = new boolean[]{LogUtils.isLogSwitch()};
        }
        // Reread on every open so the checkbox matches the current log switch even if it changed
        // elsewhere.
        configValues[0] = LogUtils.isLogSwitch();

        AlertDialog ad = new AlertDialog.Builder(this).setTitle("本地Log日志").setMultiChoiceItems(configNames, configValues, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(final DialogInterface dialog, final int whichButton, final boolean isChecked) {

            }
        }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int whichButton) {
                // The loop runs once, for the single log entry. The new state comes from the list
                // view's checked positions, not from configValues. It sets the runtime switch,
                // stores it under sp_key_local_log_switch and shows a toast.
                for (int i = 0; i < configNames.length; ++i) {
                    if (configCheckListView.getCheckedItemPositions().get(i)) {
                        LogUtils.setLogSwitch(true);
                        BossApplication.getProcessDataSPOperator().putValue("sp_key_local_log_switch", true);
                        BossApplication.showToast("本地log日志开启");
                    } else {
                        configCheckListView.getCheckedItemPositions().get(i, false);
                        LogUtils.setLogSwitch(false);
                        BossApplication.getProcessDataSPOperator().putValue("sp_key_local_log_switch", false);
                        BossApplication.showToast("本地log日志关闭");
                    }
                }
                dialog.dismiss();
            }
        }).setNegativeButton(android.R.string.cancel, null).create();
        // Saved between create and show because the OK handler reads the checked state from this
        // list view.
        configCheckListView = ad.getListView();
        ad.show();
    }

    /**
     * Starts as three zeros, so the first taps after opening the screen cannot trigger the dialog.
     */
    private long[] mHits = new long[3];  //连续点击计数

    private Runnable isUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // Only relabels row 3. On failure no message is sent, so the row keeps its initial
            // label.
            GetInfoForUpdate.getInstance(AboutActivity.this).getInfoFromServer(new GetInfoForUpdate.UpdateCallBack() {
                @Override
                public void onSuccess(UpdateInfoGetFromS updateInfoGetFromS) {
                    if (updateInfoGetFromS != null && updateInfoGetFromS.isUpdate()) {
                        //新版本
                        handler.sendEmptyMessage(1000);
                    } else {
                        handler.sendEmptyMessage(1001);
                    }
                }
                @Override
                public void onFail(String errorCode) {

                }
            });
        }
    };
}
