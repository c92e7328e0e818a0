/*
 * Shows an exit prompt as a full activity. onCreate sizes the views and loads an ad into the ad
 * slot. It then reads the task, wait time, open type, click count and red-packet flag from the
 * launching Intent, and picks the title, message and button labels from them. Message text goes
 * through getLeft, which reads a per-task visit counter from process shared data; when that
 * counter passes BossMainActivity.totalnum, getLeft wipes the user data and sends the user to
 * phone login. The left button and the back key return result 1001 to the caller, while the right
 * button just closes.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.ShareUserLogic;
import com.evvalio.unlock.boss.client.utils.ActivitySimpleFinish;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.utils.ADRateUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.ad.AdListener;
import com.obvelia.phone.register.PhoneNumsLoginActivity;
import com.obvelia.tt.task.obj.Task;

/**
 * 退出时展示的提示dialog
 */
public class DialogActivity extends Activity{
    //试玩任务
    private Task task ;
    //看看赚的总体时长
    private int lookTime;
    //弹出Dialog的方式
    private String openType;
    //可以再次点击获取金币
    private boolean redisclick;
    //在外面点击的次数
    private int clickNum;
    //提示信息展示布局
    private LinearLayout easy_makemoney_exit_dialog_content;
    //广告窗口
    private LinearLayout easy_makemoney_exit_dialog_ad;
    //按钮窗口（包含确定，取消）
    private LinearLayout easy_makemoney_exit_dialog_button;
    //标题窗口
    private LinearLayout easy_makemoney_exit_dialog_title;
    //dialog窗口窗口
    private LinearLayout easy_makemoney_exit_dialog;
    //文字提示信息
    private TextView exit_dialog_content;
    //左侧按钮(一般是退出)
    private Button exit_dialog_left_button;
    //右侧按钮（一般是确定）
    private Button exit_dialog_right_button;
    //标题
    private TextView exit_dialog_title;

    /**
     * Built by getLeft and read by showAdDialog straight after each getLeft call, so it holds the
     * text for the branch just chosen.
     */
    private SpannableString spannableString;

    /**
     * Scratch text for getLeft; each call overwrites it before wrapping it in spannableString.
     */
    private String str="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps below depend on this order: initView must bind the views before anything
        // writes to them, and getShowDialogData must fill task, openType and the counters before
        // showAdDialog reads them.
        setContentView(R.layout.activity_dialog);
        //初始化布局控件
        initView();
        //展现广告的方法
        showAdView();
        //初始化弹窗展现的一些配置
        getShowDialogData();
        //展现dialog
        showAdDialog();
        //dialog点击事件
        initClickListener();
  }

    /**
     * Both buttons close the dialog, but only the left one sets result 1001, so the caller can
     * tell "leave" from "stay"; "stay" arrives as the default canceled result.
     */
    private void initClickListener() {
       exit_dialog_left_button.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               setResult(1001, new Intent());
               finish();
           }
       });
        exit_dialog_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();

            }
        });
    }
    /**
     * Chooses the text by openType, then by task name, then by clickNum, lookTime and redisclick
     * in that order. openType must be set, since a switch on a null String throws a
     * NullPointerException, and task must be set for the name checks. An unknown openType or task
     * name leaves the layout's own text everywhere except the title.
     */
    private void showAdDialog() {
        exit_dialog_title.setText("温馨提示");
        switch (openType){
            case "012"://看看、看赚、抢红包的退出
                if(task.getName().equals("3看看")||task.getName().equals("3看赚")) {
                    // A clickNum of zero selects the "finished for today" text before the wait
                    // time is looked at.
                    if (clickNum == 0) {
                        getLeft("今日任务已完成,老板棒棒哒!~");
                        exit_dialog_content.setText(spannableString);
                        exit_dialog_left_button.setText("明日再来");
                        exit_dialog_right_button.setText("再看看");
                    } else if (lookTime > 0) {
                        // lookTime is in seconds and is rounded up to whole minutes; for example
                        // 90 gives ceil(1.5) = 2, and 1 gives 1.
                        getLeft("您还没有等待" + (int)Math.ceil(lookTime / 60.0) + "分钟呢,在坚持下就有钱了哦!~");
                        exit_dialog_content.setText(
                                spannableString
                        );
                        exit_dialog_left_button.setText("不了");
                        exit_dialog_right_button.setText("再等等");

                    } else {
                        // With no wait left, the next-visit hint uses the task's submit interval
                        // instead; for example 300 seconds shows 5 minutes.
                        int submitInterval = task.getConfigObj().getSubmitInterval();
                        int minutes = (int)Math.ceil(submitInterval / 60.0);
                        getLeft(minutes + "分钟后再来看,还有钱拿哦!~");
                        exit_dialog_content.setText(spannableString);
                        exit_dialog_left_button.setText("过会再来");
                        exit_dialog_right_button.setText("再看看");

                    }
                }else if(task.getName().equals("3抢红包")){
                    if (clickNum == 0) {
                        getLeft("今日任务已完成,老板棒棒哒!~");
                        exit_dialog_content.setText(spannableString);
                        exit_dialog_left_button.setText("明日再来");
                        exit_dialog_right_button.setText("再看看");
                    } else if (lookTime > 0) {

                        getLeft("红包能量还未充满哦，再坚持下就有钱了哦！~");
                        exit_dialog_content.setText(
                                        spannableString
                        );
                        exit_dialog_left_button.setText("不了");
                        exit_dialog_right_button.setText("再看看");

                    } else if(redisclick){
                        int submitInterval = task.getConfigObj().getSubmitInterval();
                        int minutes = (int)Math.ceil(submitInterval / 60.0);
                        getLeft(minutes + "分钟后再来还有红包拿哦~");
                        exit_dialog_content.setText(
                            spannableString
                        );
                        exit_dialog_left_button.setText("过会再来");
                        exit_dialog_right_button.setText("再看看");

                    }else {
                        getLeft("您的红包还没有领哦~~");
                        exit_dialog_content.setText(spannableString);
                        exit_dialog_left_button.setText("不了");
                        exit_dialog_right_button.setText("领红包");

                    }

                }

                break;
            case "013"://试玩任务3点赚、3必点和看视频的退出
                //试玩任务退出
                if(task.getName().equals("3点赚")||task.getName().equals("3必点")){
                    if (clickNum==0){
                        getLeft("今日任务已完成,老板棒棒哒!~");
                        exit_dialog_content.setText(spannableString);
                        exit_dialog_left_button.setText("明日再来");
                        exit_dialog_right_button.setText("再看看");
                    }else {
                        getLeft("多等会再来点击广告还可以获得收益哦!~");
                        exit_dialog_content.setText(
                                spannableString
                        );
                        exit_dialog_left_button.setText("下次再来");
                        exit_dialog_right_button.setText("再看看");
                    }
                }else if (task.getName().equals("看视频")){
                    // Sets the text directly without getLeft, so no visit counter is read and no
                    // logout check happens for this task.
                    exit_dialog_content.setText("多等会再来看视频还可以获得收益哦!~!~");
                    exit_dialog_left_button.setText("下次再来");
                    exit_dialog_right_button.setText("再看看");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 读取启动时传入的弹窗配置
     */
    private void getShowDialogData() {
        // Each field changes only when its extra is present, so an absent extra keeps the field
        // default: null for task and openType, zero for the counters and false for redisclick.
        Intent intent = getIntent();
        if(intent!=null){
            //获取试玩任务
            if(intent.hasExtra("task")){
                task = (Task)intent.getSerializableExtra("task");

            }
            //获取试玩时间
            if(intent.hasExtra("looktime")){
                lookTime= intent.getIntExtra("looktime", 1000);


            }if(intent.hasExtra("opentype")){
                openType= intent.getStringExtra("opentype");
            }
            if(intent.hasExtra("clicknum")){
                clickNum= intent.getIntExtra("clicknum", 1000);
            }
            if(intent.hasExtra("redisclick")){
                redisclick= intent.getBooleanExtra("redisclick",true);
            }
        }

    }


    /**
     * 展示广告位的信息
     */
    private void showAdView() {
        // Loads the ad for the "ad_divert_easyout" slot into the ad container. Only the receive
        // and click events are logged; failures and closes are ignored.
        new ADRateUtils().showAdView(this, easy_makemoney_exit_dialog_ad, null, "ad_divert_easyout", new AdListener() {
            @Override
            public void onAdReceive(String platform, String ration_id) {
                YmengLogUtils.ad_out_visit(DialogActivity.this, platform, ration_id);
            }

            @Override
            public void onAdFailed(String platform, String ration_id, String error) {
            }

            @Override
            public void onAdClick(String platform, String ration_id) {
                YmengLogUtils.ad_out_click(DialogActivity.this, platform, ration_id);
            }

            @Override
            public void onAdClose(String platform, String ration_id) {
            }
        });
    }

    /**
     * 初始化dialog界面的布局
     */
    private void initView() {
        // The sizes below are values on a 720-wide design, passed through
        // BossApplication.get720WScale; for example the dialog box is 600 by 900 of those units
        // and each button is 250 by 80.
        easy_makemoney_exit_dialog = (LinearLayout)findViewById(R.id.easy_makemoney_exit_dialog);
        easy_makemoney_exit_dialog_title = (LinearLayout)findViewById(R.id.easy_makemoney_exit_dialog_title);
        easy_makemoney_exit_dialog_content = (LinearLayout)findViewById(R.id.easy_makemoney_exit_dialog_content);
        easy_makemoney_exit_dialog_button = (LinearLayout)findViewById(R.id.easy_makemoney_exit_dialog_button);
        easy_makemoney_exit_dialog_ad = (LinearLayout)findViewById(R.id.easy_makemoney_exit_dialog_ad);
        //dialog的整体布局
        easy_makemoney_exit_dialog.getLayoutParams().width = BossApplication.get720WScale(600);
        easy_makemoney_exit_dialog.getLayoutParams().height = BossApplication.get720WScale(900);
        easy_makemoney_exit_dialog_title.getLayoutParams().height = BossApplication.get720WScale(80);
        easy_makemoney_exit_dialog_button.getLayoutParams().height = BossApplication.get720WScale(80);
        //提示内容的边距
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) easy_makemoney_exit_dialog_content.getLayoutParams();
        // The LayoutParams objects are changed in place during onCreate, before the first layout
        // pass, which is why no setLayoutParams call follows.
        contentParams.setMargins(BossApplication.get720WScale(40), BossApplication.get720WScale(60), BossApplication.get720WScale(40),BossApplication.get720WScale(60));


        //dialog标题的布局
        exit_dialog_title = (TextView)findViewById(R.id.exit_dialog_title);
        // Text sizes go through BossApplication.getScaleTextSize in the same way that view sizes
        // go through get720WScale.
        exit_dialog_title.setTextSize(BossApplication.getScaleTextSize(40));
        exit_dialog_title.setTextColor(getResources().getColor(R.color.black));
        //dialog-content的布局
        exit_dialog_content = (TextView)findViewById(R.id.exit_dialog_content);
        exit_dialog_content.setTextSize(BossApplication.getScaleTextSize(35));
        exit_dialog_content.setTextColor(getResources().getColor(R.color.black));

        //dialog左侧按钮的布局
        exit_dialog_left_button = (Button)findViewById(R.id.exit_dialog_left_button);
        LinearLayout.LayoutParams leftButtonParams = (LinearLayout.LayoutParams) exit_dialog_left_button.getLayoutParams();
        leftButtonParams.width = BossApplication.get720WScale(250);
        leftButtonParams.height = BossApplication.get720WScale(80);
        exit_dialog_left_button.setTextSize(BossApplication.getScaleTextSize(35));
        leftButtonParams.setMargins(BossApplication.get720WScale(10),0, BossApplication.get720WScale(10), 0);

        //dialog右侧按钮的布局
        exit_dialog_right_button = (Button)findViewById(R.id.exit_dialog_right_button);
        LinearLayout.LayoutParams rightButtonParams = (LinearLayout.LayoutParams) exit_dialog_right_button.getLayoutParams();
        rightButtonParams.width = BossApplication.get720WScale(250);
        rightButtonParams.height = BossApplication.get720WScale(80);
        exit_dialog_right_button.setTextSize(BossApplication.getScaleTextSize(35));
        rightButtonParams.setMargins(BossApplication.get720WScale(10),0, BossApplication.get720WScale(10), 0);
    }
    @Override
    public void onBackPressed() {
        // Back behaves like the left button and returns 1001, so the caller treats it as leaving.
        setResult(1001, new Intent());
        finish();
        super.onBackPressed();
    };

    /**
     * 生成提示内容，访问次数超过上限时强制退出登录
     * @param string 提示文字
     */
    private void getLeft(String string){
        // num starts at 1, so a task name with no counter below lands in the 1-9 branch and never
        // triggers the logout.
        int num=1;
        if (task.getName().equals("3看赚")){//看赚的展现逻辑
            // Each task name reads its own counter key from process shared data, and the read
            // yields 0 when the key is missing.
            num = BossApplication.getProcessDataSPOperator().getValueByKey("MKANZHUAN",0);
            // Above the limit the composed text carries a relogin warning; otherwise it carries
            // today's count.
            if(num>BossMainActivity.totalnum){
                str = string+"\n\n"+"检测到看赚访问次数已达"+num+"次，防止恶意刷量，请重新登录账号！！";

            }else {
                str = string+"\n\n"+"今天您已经看了看赚"+num+"次喽~棒棒哒！再接再厉~";

            }
        }else if (task.getName().equals("3看看")) {//看看的展现逻辑
            num = BossApplication.getProcessDataSPOperator().getValueByKey("MKANKAN",0);
            if(num>BossMainActivity.totalnum){
                str = string+"\n\n"+"检测到看看访问次数已达"+num+"次，防止恶意刷量，请重新登录账号！！";

            }else {
                str = string+"\n\n"+"今天您已经看了看看"+num+"次喽~棒棒哒！再接再厉~";
            }
        }else if (task.getName().equals("3点赚")) {//点赚的展现逻辑
            num = BossApplication.getProcessDataSPOperator().getValueByKey("MDIANZHUAN",0);
            if(num>BossMainActivity.totalnum){
                str = string+"\n\n"+"检测到点赚访问次数已达"+num+"次，防止恶意刷量，请重新登录账号！！";

            }else {
                str = string+"\n\n"+"今天您已经看了点赚"+num+"次喽~棒棒哒！再接再厉~";
            }
        }else if (task.getName().equals("3必点")) {//必点的展现逻辑
            num = BossApplication.getProcessDataSPOperator().getValueByKey("MBIDIAN",0);
            if(num>BossMainActivity.totalnum){
                str = string+"\n\n"+"检测到必点访问次数已达"+num+"次，防止恶意刷量，请重新登录账号！！";

            }else {
                str = string+"\n\n"+"今天您已经看了必点"+num+"次喽~棒棒哒！再接再厉~";
            }
        }
        else if (task.getName().equals("3抢红包")) {//抢红包的展现逻辑
            num = BossApplication.getProcessDataSPOperator().getValueByKey("MQIANGHONGBAO",0);
            if(num>BossMainActivity.totalnum){
                str = string+"\n\n"+"检测到抢红包访问次数已达"+num+"次，防止恶意刷量，请重新登录账号！！";

            }else {
                str = string+"\n\n"+"今天您已经看了抢红包"+num+"次喽~棒棒哒！再接再厉~";
            }
        }
        //最终只展示传入的提示文字
        str = string;

        spannableString = new SpannableString(str);

        // Branches on num: 1 to 9, then 10 up to one below totalnum, then above totalnum. A num of
        // 0, or one exactly equal to totalnum, matches none of them and only the text is set.
        if(num>0&&num<10){//1-9次的展现逻辑
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), str.length(),
                    str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(num>9&&num<BossMainActivity.totalnum){//10次到上限之间的展现逻辑
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), str.length(),
                    str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }else if(num>BossMainActivity.totalnum){//超过上限时清除用户数据并重新登录
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), str.length(),
                    str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Above the limit this closes the dialog with 1001, exits through
            // ActivitySimpleFinish, sets the first-install flag, clears the checked share state
            // and all user data, then opens phone login with OPEN_TYPE "exit". Because finish only
            // schedules the close, showAdDialog still sets the texts after getLeft returns.
            setResult(1001, new Intent());
            finish();
            ActivitySimpleFinish.getInstance(this).exitActivity(this);
            BossApplication.getProcessDataSPOperator().putValue("db_bosslocker_fir_install_flag",true);
            ShareUserLogic.getInstance().cleanChecked();
            UserLogic.getInstance(this).clearAllUserData();
            Intent intent = new Intent(this, PhoneNumsLoginActivity.class);
            intent.putExtra("OPEN_TYPE","exit");
            ActivityUtils.startActivity(this, intent);
        }

    }

}
