/*
 * Builds a screen whose body is a tab strip bound to a ViewPager of fragments, plugged into
 * TopBaseActivity's onCreate through setChildView. Subclasses supply the titles, fragments,
 * optional strip layout params, strip setup and content title through the abstract hooks, which
 * setChildView calls in a fixed order. A separate scrolling notice bar in the same layout is
 * driven in three steps: quickInit finds and shows it, showquickInit loads the notices and click
 * handling, and stopquickInit hides it. The inflated view is kept in a field so the notice methods
 * and getView can reach it later.
 */
package com.evvalio.unlock.boss.client.base;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NoticMessageLogic;
import com.evvalio.unlock.boss.client.obj.NoticeBean;
import com.evvalio.unlock.boss.client.ui.adapter.viewPagerAdapter;
import com.evvalio.unlock.boss.client.ui.views.PagerSlidingTabStrip;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.NetWorkStateUtils;
import com.evvalio.unlock.boss.obj.MightyTextViewAnimation;
import com.evvalio.unlock.boss.utils.YmengLogUtils;

import java.util.List;

/**
 * 此类为带有滑动tab的基类
 *
 */
public abstract class SlidingTabBaseActivity extends TopBaseActivity {

    private PagerSlidingTabStrip tabs;
    private ViewPager viewpager;
    private List<String> titles;

    private viewPagerAdapter viewPagerAdapter;
    private List<Fragment> fragments;
    private View view;

    private LinearLayout.LayoutParams tabParams;

    private List<NoticeBean> list;

    // 快速领金币滚动通知
    private ImageView message_left_img2, message_right_img2;
    private MightyTextViewAnimation message_right_tv2;
    private RelativeLayout message_rl2;
    private long time;


    /**
     * Runs from TopBaseActivity.onCreate after phoneUtils is assigned, so getPhoneUtils is usable
     * here. setTabsTitle must run before setViewPager, because the adapter is built from the
     * titles field, and it must return a non-null list since its size is read below.
     */
    @Override
    public View setChildView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.slidingtab_base_layout, null);
        tabs = (PagerSlidingTabStrip) view
                .findViewById(R.id.slidingtab_baselayout_tabs);
        viewpager = (ViewPager) view
                .findViewById(R.id.slidingtab_baselayout_viewpager);

        if (list != null && list.size() != 0) {

        }

        titles = setTabsTitle();
        setViewPager();
        // Keeps up to five pages on each side of the current one alive, so with six or fewer tabs
        // no page fragment is destroyed while the user swipes.
        viewpager.setOffscreenPageLimit(5);
        tabs.setViewPager(viewpager);
        tabs.setTextSize(30);
        tabs.setIndicatorHeight(6);
        tabs.setUnderlineHeight(1);
        tabs.setUnderlineColor(getResources().getColor(R.color.line));
        // 设置tabs
        tabParams = setTabParams();
        // A null from setTabParams selects the default: full width and a height of
        // get720WScale(97).
        if (tabParams == null) {
            tabParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getPhoneUtils().get720WScale(97));
        }
        tabs.setLayoutParams(tabParams);
        // initTabs runs after the base styling above, so a subclass can override text size,
        // indicator and underline settings.
        initTabs(tabs);


        // With a single title the strip is hidden and only the one page shows; with two or more it
        // stays visible.
        if (titles.size() == 1) {
            tabs.setVisibility(View.GONE);
        }

        // Called last, once the pager and strip are set up.
        setContentTitle();

        return view;
    }


    /**
     * Must be called after setChildView has inflated view and before showquickInit or
     * stopquickInit, which use the fields assigned here. The left image's drawable is cast to
     * AnimationDrawable, so message_img_bg has to be an animation drawable or the cast throws.
     */
    public void quickInit() {
        message_rl2 = (RelativeLayout) view.findViewById(R.id.message_rl2);
        message_left_img2 = (ImageView) view
                .findViewById(R.id.message_left_img2);
        message_right_tv2 = (MightyTextViewAnimation) view
                .findViewById(R.id.message_right_tv2);

        message_right_img2 = (ImageView) view
                .findViewById(R.id.message_right_img2);

        message_rl2.setVisibility(View.VISIBLE);
        message_left_img2.setImageResource(R.drawable.message_img_bg);
        AnimationDrawable drawable = (AnimationDrawable) message_left_img2
                .getDrawable();
        drawable.start();
    }


    /**
     * With a null or empty list the bar is hidden and nothing else is set up. Otherwise the
     * notices are turned into display text by NoticMessageLogic and handed to the scrolling view
     * with time, the click handlers are attached, and scrolling starts last.
     */
    public void showquickInit(final List<NoticeBean> list, long time) {
        if (list != null && list.size() > 0) {
            message_right_tv2.setNewColor(Color.WHITE);
            message_right_tv2.InitStringList(new NoticMessageLogic().getTextShowContent(list), time);

            // The close image stops the scrolling text before hiding the bar.
            message_right_img2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    message_right_tv2.stop();
                    message_rl2.setVisibility(View.GONE);

                }
            });

            message_right_tv2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // If either check fails the user is sent to setNetwork instead of opening the
                    // notice; only when both pass is the selected notice used.
                    if (!NetWorkStateUtils.getInstance(SlidingTabBaseActivity.this)
                            .checkIsPhone()) {
                        NetWorkStateUtils.getInstance(SlidingTabBaseActivity.this)
                                .setNetwork();
                    } else if (!NetWorkStateUtils.getInstance(SlidingTabBaseActivity.this)
                            .checkNetworkState()) {
                        NetWorkStateUtils.getInstance(SlidingTabBaseActivity.this)
                                .setNetwork();
                    } else {
                        // The notice is picked by the scrolling view's selected index at click
                        // time, so a click opens whichever item is showing then. The click is
                        // recorded with that item's title.
                        YmengLogUtils
                                .quickNoticeClick(
                                        SlidingTabBaseActivity.this,
                                        list.get(
                                                message_right_tv2
                                                        .getSelectedIndex()).getTitle());

                        // Nothing opens when the selected item is null or its open URL is empty.
                        if ((list
                                .get(message_right_tv2.getSelectedIndex()) != null)
                                && !TextUtils
                                .isEmpty(list
                                        .get(message_right_tv2
                                                .getSelectedIndex())
                                        .getOpenUrl())) {

                            // Both branches pass the same URL and title to startGoToDetail; the
                            // prefix only decides whether this activity is finished first.
                            if (list.get(message_right_tv2.getSelectedIndex()).getOpenUrl().startsWith("高价任务")) {
                                // 如果是高价任务，就直接返回就好了
                                // 跳到详情
                                finish();
                                ActivityUtils.startGoToDetail(
                                        list.get(message_right_tv2.getSelectedIndex()).getOpenUrl(),
                                        SlidingTabBaseActivity.this,
                                        list.get(message_right_tv2.getSelectedIndex()).getTitle()
                                );
                            } else {
                                ActivityUtils.startGoToDetail(
                                        list.get(
                                                message_right_tv2
                                                        .getSelectedIndex())
                                                .getOpenUrl(), SlidingTabBaseActivity.this,
                                        list.get(message_right_tv2
                                                .getSelectedIndex()).getTitle());
                            }
                        }
                    }
                }
            });

            message_right_tv2.start();
        } else {
            message_rl2.setVisibility(View.GONE);
        }
    }

    /**
     * Only hides the bar; the scrolling view is not stopped here, unlike the close image in
     * showquickInit.
     */
    public void stopquickInit() {
        message_rl2.setVisibility(View.GONE);
    }

    // 拿到view
    public View getView() {
        // Returns the sliding-tab layout inflated in setChildView, or null before that has run.
        return view;
    }

    // 设置标题
    public abstract List<String> setTabsTitle();

    // 设置fragment
    public abstract List<Fragment> setFragments();

    /**
     * Combines the titles already stored by setChildView with a fresh setFragments result; calling
     * it again builds and attaches a new adapter.
     */
    public void setViewPager() {
        fragments = setFragments();
        viewPagerAdapter = new viewPagerAdapter(getSupportFragmentManager(),
                titles, fragments);
        viewpager.setAdapter(viewPagerAdapter);
    }

    // 布局属性
    protected abstract LinearLayout.LayoutParams setTabParams();

    // 初始化
    public abstract void initTabs(PagerSlidingTabStrip tabs);

    // 初始化相关
    public abstract void setContentTitle();

    // 设置默认选中
    public void setCurrentItem(int item) {
        // Ignored when the pager does not exist yet, that is before setChildView.
        if (viewpager != null) {
            viewpager.setCurrentItem(item);
        }
    }

    /**
     * Null until setChildView has run.
     */
    public PagerSlidingTabStrip getTabs() {
        return tabs;
    }

}
