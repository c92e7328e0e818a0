/*
 * Builds the high-price task page as a sliding-tab container holding a single
 * NewHighPriceTaskFragment list. Tab titles come from a string-array resource, and the list
 * fragment gets its type and any task name from the host activity's intent through arguments.
 * After the view is created the top layout is hidden. Notices stored under "highprice_notice" are
 * shown in turn, and only when at least one exists.
 */
package com.evvalio.unlock.boss.client.ui.fragment.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NoticMessageLogic;
import com.evvalio.unlock.boss.client.base.SlidingTabBaseFragment;
import com.evvalio.unlock.boss.client.obj.NoticeBean;
import com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi.NewHighPriceTaskFragment;
import com.evvalio.unlock.boss.client.ui.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabHighPriceTaskFragment extends SlidingTabBaseFragment {


    private String[] str;
    /**
     * Task-type codes handed to the list fragment under KEY_HIGH_PRICE_TASK_TYPE; this page
     * creates only NEW_HIGH_PRICE_TASK_TYPE.
     */
    public static final int NEW_HIGH_PRICE_TASK_TYPE = 1000;
    public static final int HIGH_PRICE_TASK_TYPE_START = 1001;
    public static final int HIGH_PRICE_TASK_TYPE_UPLOAD = 1002;
    public static final int HIGH_PRICE_TASK_TYPE_COMPLETED = 1003;
    public static final int HIGH_PRICE_TASK_TYPE_VERIFY_FAIL = 1004;
    public static final String KEY_HIGH_PRICE_TASK_NAME = "highPriceTaskName";
    public static final String KEY_HIGH_PRICE_TASK_TYPE = "highPriceTaskType";

    public static Fragment newInstance() {

        return new SlidingTabHighPriceTaskFragment();
    }

    @Override
    public void initTabs(PagerSlidingTabStrip tabs) {

    }

    @Override
    public List<String> setTabsTitle() {
        // Copies every title from the resource array in order; the fragment list below holds one
        // entry.
        String[] tabs = getResources().getStringArray(R.array.high_price_list_tabs);

        List<String> tabNames = new ArrayList<>();
        for (String tab : tabs) {
            tabNames.add(tab);
        }
        return tabNames;
    }

    @Override
    public List<Fragment> setFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(getHigh_Price_Task_Fragment(NEW_HIGH_PRICE_TASK_TYPE));
        return fragments;
    }

    @Override
    public void hideView(boolean hide) {
        // Ignores the argument and always hides.
        super.hideView(true);
    }


    /**
     * 获取高价任务的ListFragment
     * @param type 任务类型
     */
    private NewHighPriceTaskFragment getHigh_Price_Task_Fragment(int type) {

        NewHighPriceTaskFragment high_price_task_fragment = new NewHighPriceTaskFragment();
        //关联监听
        setTopClickListener(high_price_task_fragment.getTopClickListener());

        Bundle bundle = new Bundle();
        // The task name is forwarded only when the host intent carries it; otherwise the key is
        // absent from the arguments.
        if (getActivity().getIntent().hasExtra(KEY_HIGH_PRICE_TASK_NAME)) {
            bundle.putString(KEY_HIGH_PRICE_TASK_NAME, getActivity().getIntent().getStringExtra(KEY_HIGH_PRICE_TASK_NAME));
        }
        bundle.putInt(KEY_HIGH_PRICE_TASK_TYPE, type);
        high_price_task_fragment.setArguments(bundle);
        return high_price_task_fragment;
    }

    @Override
    public void setContentTitle() {

    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    protected LinearLayout.LayoutParams setTabParams() {
        return null;
    }

    /**
     * Interval handed to startShowMessage for cycling the notices.
     */
    private long time = 3000;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTopLayout().setVisibility(View.GONE);
        // 高价任务的通知
        NoticMessageLogic noticMessageLogic = new NoticMessageLogic();
        List<NoticeBean> noticeBeanList = noticMessageLogic.getNetNoticeFromKEY("highprice_notice");
        // Returning before InitTextView means the notice views are never set up when there are no
        // notices.
        if (noticeBeanList == null || noticeBeanList.size() <= 0) {
            return;
        }
        InitTextView();
        startShowMessage(time, noticeBeanList);
    }
}
