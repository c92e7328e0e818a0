/*
 * Hosts three task tabs on a clickable top tab bar. The first, "quick tasks", is only a
 * placeholder: selecting it launches TTTaskActivity and finishes this screen. The start tab comes
 * from intent extras, and two dialogs (a push message on open, a notification dialog on the first
 * high-price tab click) are each shown once, guarded by flags kept in the process data store. The
 * top-right icon opens a help page for the current tab, or the network settings when the
 * connectivity checks fail. Static helpers build or start intents that carry the tab index in
 * "currentPage".
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopClickTabBaseActivity;
import com.evvalio.unlock.boss.client.ui.fragment.task.SlidingTabHighPriceTaskFragment;
import com.evvalio.unlock.boss.client.ui.fragment.task.SlidingTabUnionTaskFragment;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.NetWorkStateUtils;
import com.evvalio.unlock.boss.utils.TP_PushMessageUtil;
import com.evvalio.unlock.boss.utils.UmNotificationUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.tt.task.ui.TTTaskActivity;

import java.util.Arrays;
import java.util.List;

public class MoneyTasksActivity extends TopClickTabBaseActivity {

    /**
     * Tab indices. They must match the positions in InitTabFragments and InitTabNames.
     */
    private static final int PAGE_SPEED_TASK = 0;
    public static final int PAGE_HIGH_PRICE_TASK = 1;
    private static final int PAGE_UNION_TASK = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A highPriceTaskName extra overrides currentPage and selects the high-price tab; that
        // tab hands any name other than "列表" on to its list, which opens the task.
        if (getIntent().hasExtra("highPriceTaskName")) {
            setCurrentTab(PAGE_HIGH_PRICE_TASK);
        } else {
            // With no extra the quick-task tab, index 0, is requested.
            int currentPage = getIntent().getIntExtra("currentPage", PAGE_SPEED_TASK);
            setCurrentTab(currentPage);
        }
        // The flag defaults to true, so only the first open sees the push message. It is cleared
        // before pushMessage runs, so a failure there does not cause a retry on the next open.
        if (BossApplication.getProcessDataSPOperator().getValueByKey("tp_dialog_show", true)) {
            BossApplication.getProcessDataSPOperator().putValue("tp_dialog_show", false);
            TP_PushMessageUtil.getInstance(this).pushMessage();
        }
    }

    @Override
    public List<Fragment> InitTabFragments() {
        // The placeholder fragment sits at index 0 only to keep the indices lined up; that tab
        // never shows content because selecting it leaves the activity.
        return Arrays.asList(
                new EmptyFragment(), SlidingTabHighPriceTaskFragment.newInstance(), SlidingTabUnionTaskFragment.newInstance());
    }

    @Override
    public List<String> InitTabNames() {
        return Arrays.asList("快速任务", "高价任务", "联盟任务");
    }

    @Override
    public void initData() {
    }

    @Override
    public void onTopClick(int index, String tabName, Fragment tabFragment) {
        // The base handling runs first, then this class adds the side effects below.
        super.onTopClick(index, tabName, tabFragment);
        // Quick tasks live in another activity, so this one swaps itself out for TTTaskActivity.
        if (index == PAGE_SPEED_TASK) {
            ActivityUtils.startActivity(this, TTTaskActivity.class);
            ActivityUtils.finishActivity(this);
        }
        //高价任务点击时
        if (index == PAGE_HIGH_PRICE_TASK && BossApplication.getProcessDataSPOperator().getValueByKey("gaojia_dialog_show", true)) {
            BossApplication.getProcessDataSPOperator().putValue("gaojia_dialog_show", false);
            UmNotificationUtils.getInstance(this).showDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through ActivityUtils.finishActivity rather than the default handling.
        ActivityUtils.finishActivity(this);
    }

    @Override
    protected void InitTopRight(TextView top_right) {
        // Widens the centre title area and gives the icon a fixed scaled size and margin.
        getTop_center().getLayoutParams().width = BossApplication.get720WScale(450);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top_right.getLayoutParams();
        layoutParams.rightMargin = BossApplication.get720WScale(30);
        layoutParams.width = BossApplication.get720WScale(54);
        layoutParams.height = BossApplication.get720WScale(52);
        top_right.setVisibility(View.VISIBLE);
        top_right.setBackgroundResource(R.mipmap.customer_icon);
        top_right.setOnClickListener(new View.OnClickListener()

                                     {
                                         @Override
                                         public void onClick(View view) {
                                             // If either check fails, the user is sent to network
                                             // settings and no help page opens.
                                             if (!NetWorkStateUtils.getInstance(MoneyTasksActivity.this).checkIsPhone()) {
                                                 NetWorkStateUtils.getInstance(MoneyTasksActivity.this).setNetwork();
                                             } else if (!NetWorkStateUtils.getInstance(MoneyTasksActivity.this).checkNetworkState()) {
                                                 NetWorkStateUtils.getInstance(MoneyTasksActivity.this).setNetwork();
                                             } else if (getSelectedIndex() == PAGE_HIGH_PRICE_TASK) {
                                                 YmengLogUtils.helpEntranceClick(MoneyTasksActivity.this, "高价任务");
                                                 NoticeWebActivity.startNoticeWeb(MoneyTasksActivity.this, "高价任务帮助", "http://www.help.example/huodong/boss/help/hp_help.html");
                                             } else {
                                                 YmengLogUtils.helpEntranceClick(MoneyTasksActivity.this, "联盟任务");
                                                 NoticeWebActivity.startNoticeWeb(MoneyTasksActivity.this, "渠道任务帮助", "http://www.help.example/huodong/boss/help/exchange_help.html");
                                             }
                                         }
                                     }

        );
    }


    /**
     * Methods named Open… start the activity; methods ending in Inetent or Inetnt only return the
     * intent for the caller to start.
     */
    public static void OpenHighPriceTaskList(Context context) {
        open(context, PAGE_HIGH_PRICE_TASK);
    }

    public static Intent OpenHighPriceTaskListInetent(Context context) {
        return openintent(context, PAGE_HIGH_PRICE_TASK);
    }

    public static Intent OpenPacgeUnionTskInetent(Context context) {
        return openintent(context, PAGE_UNION_TASK);
    }
    /**
     * highPriceTaskName is the extra onCreate checks first; currentPage is set as well, to the
     * same tab.
     */
    public static void openHighPriceTaskDetail(Activity activity, String highPriceTaskName) {
        Intent intent = new Intent(activity, MoneyTasksActivity.class);
        intent.putExtra("highPriceTaskName", highPriceTaskName);
        intent.putExtra("currentPage", PAGE_HIGH_PRICE_TASK);
        ActivityUtils.startActivity(activity, intent);
    }

    public static Intent openHighPriceTaskDetailInetnt(Context activity, String highPriceTaskName) {
        Intent intent = new Intent(activity, MoneyTasksActivity.class);
        intent.putExtra("highPriceTaskName", highPriceTaskName);
        intent.putExtra("currentPage", PAGE_HIGH_PRICE_TASK);
        return intent;
    }

    public static void OpenUnionTaskList(Context context) {
        open(context, PAGE_UNION_TASK);
    }

    /**
     * The slide-in transition is applied only when the context is an Activity.
     */
    private static void open(Context context, int currentPage) {
        Intent intent = new Intent(context, MoneyTasksActivity.class);
        intent.putExtra("currentPage", currentPage);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Builds the same intent as open without starting it; the transition call still runs here when
     * the context is an Activity.
     */
    private static Intent openintent(Context context, int currentPage) {
        Intent intent = new Intent(context, MoneyTasksActivity.class);
        intent.putExtra("currentPage", currentPage);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
        return intent;
    }

    /**
     * Placeholder for the quick-task tab. It creates no view of its own.
     */
    public static class EmptyFragment extends Fragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
    }

}
