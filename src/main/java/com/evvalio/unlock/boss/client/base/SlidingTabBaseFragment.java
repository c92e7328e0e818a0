/*
 * Fragment counterpart of the sliding-tab screen: setChildView, called by
 * TopBaseFragment.onCreateView, inflates the tab layout, binds a ViewPager of nested fragments to
 * the tab strip and runs the subclass hooks in a fixed order. The pages are managed by the child
 * fragment manager, so they belong to this fragment rather than the activity. A scrolling notice
 * bar is prepared by InitTextView, filled and started by startShowMessage and hidden by
 * stopShowMessage. hideView(true) swaps the tab strip for a HighPickTaskTopBanner, whose listener
 * has to be set beforehand through setTopClickListener.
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
import com.evvalio.unlock.boss.client.ui.views.HighPickTaskTopBanner;
import com.evvalio.unlock.boss.client.ui.views.PagerSlidingTabStrip;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.NetWorkStateUtils;
import com.evvalio.unlock.boss.obj.MightyTextViewAnimation;
import com.evvalio.unlock.boss.utils.YmengLogUtils;

import java.util.List;

public abstract class SlidingTabBaseFragment extends TopBaseFragment {

    private PagerSlidingTabStrip tabs;
    private ViewPager viewpager;
    private List<String> titles;

    private viewPagerAdapter viewPagerAdapter;
    private List<Fragment> fragments;
    private View view;

    private LinearLayout.LayoutParams tabParams;

    // 快速领金币滚动通知
    private ImageView message_left_img2, message_right_img2;
    private MightyTextViewAnimation message_right_tv2;
    private RelativeLayout message_rl2;

    private RelativeLayout rv_Top;

    /**
     * Container that hideView(true) adds the banner into.
     */
    private RelativeLayout new_high_price_head;

    /**
     * Read only when hideView(true) builds the banner; set it first through setTopClickListener or
     * that banner gets no listener.
     */
    private HighPickTaskTopBanner.HighPickTaskTopBannerListener highPickTaskTopBannerListener;

    /**
     * Runs inside onCreateView after phoneUtils is assigned. Unlike the activity version it sets
     * no offscreen page limit, so the ViewPager default applies. setTabsTitle must return a
     * non-null list because its size decides whether the strip is shown.
     */
    @Override
    public View setChildView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.slidingtab_base_layout, null);
        rv_Top = (RelativeLayout) view.findViewById(R.id.rv_Top);
        tabs = (PagerSlidingTabStrip) view
                .findViewById(R.id.slidingtab_baselayout_tabs);
        viewpager = (ViewPager) view
                .findViewById(R.id.slidingtab_baselayout_viewpager);
        new_high_price_head = (RelativeLayout) view
                .findViewById(R.id.new_high_price_head);
        titles = setTabsTitle();
        fragments = setFragments();
        // getChildFragmentManager ties the page fragments to this fragment's lifecycle rather than
        // the host activity's.
        viewPagerAdapter = new viewPagerAdapter(getChildFragmentManager(),
                titles, fragments);
        viewpager.setAdapter(viewPagerAdapter);
        tabs.setViewPager(viewpager);
        tabs.setTextSize(30);
        tabs.setIndicatorHeight(6);
        tabs.setUnderlineHeight(1);
        tabs.setUnderlineColor(getResources().getColor(R.color.line));
        // 设置tabs
        tabParams = setTabParams();
        // Null means the default params: full width and a height from get720WScale(97).
        if (tabParams == null) {
            tabParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getPhoneUtils().get720WScale(97));
        }
        tabs.setLayoutParams(tabParams);
        initTabs(tabs);

        // One title hides the strip and the single page fills the area.
        if (titles.size() == 1) {
            tabs.setVisibility(View.GONE);
        }

        setContentTitle();
        // Passing false changes nothing; a subclass calls hideView(true) itself to switch to the
        // banner.
        hideView(false);
        return view;
    }

    // 初始化textView
    public void InitTextView() {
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
     * 接口通知
     */
    public void startShowMessage(long time, final List<NoticeBean> list) {
        // A null or empty list only hides the bar. Otherwise the text comes from
        // NoticMessageLogic, time is passed to the scrolling view, the handlers are attached and
        // scrolling begins last.
        if (list != null && list.size() > 0) {
            message_right_tv2.setNewColor(Color.WHITE);
            message_right_tv2.InitStringList(new NoticMessageLogic().getTextShowContent(list), time);

            message_right_tv2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // If either network check fails the user is sent to setNetwork and no notice
                    // is opened.
                    if (!NetWorkStateUtils.getInstance(getActivity())
                            .checkIsPhone()) {
                        NetWorkStateUtils.getInstance(getActivity())
                                .setNetwork();
                    } else if (!NetWorkStateUtils.getInstance(getActivity())
                            .checkNetworkState()) {
                        NetWorkStateUtils.getInstance(getActivity())
                                .setNetwork();
                    } else {
                        // The selected index is read at click time, so the item used is the one
                        // currently shown; the click is recorded with its title through
                        // higppriceNoticeClick, not the call the activity version uses.
                        YmengLogUtils
                                .higppriceNoticeClick(
                                        getActivity(),
                                        list.get(
                                                message_right_tv2
                                                        .getSelectedIndex()).getTitle());
                        // Requires a non-null item with a non-empty open URL; otherwise the click
                        // does nothing more.
                        if ((list
                                .get(message_right_tv2.getSelectedIndex()) != null)
                                && !TextUtils
                                .isEmpty(list
                                        .get(message_right_tv2
                                                .getSelectedIndex())
                                        .getOpenUrl())) {

                            // Same URL and title either way; the prefix only decides whether the
                            // host activity is finished first.
                            if (list.get(message_right_tv2.getSelectedIndex()).getOpenUrl().startsWith("高价任务")) {
                                // 如果是高价任务，就直接返回就好了
                                // 跳到详情
                                getActivity().finish();
                                ActivityUtils.startGoToDetail(
                                        list.get(message_right_tv2.getSelectedIndex()).getOpenUrl(),
                                        getActivity(),
                                        list.get(message_right_tv2.getSelectedIndex()).getTitle()
                                );
                            } else {
                                ActivityUtils.startGoToDetail(
                                        list.get(
                                                message_right_tv2
                                                        .getSelectedIndex())
                                                .getOpenUrl(), getActivity(),
                                        list.get(message_right_tv2
                                                .getSelectedIndex()).getTitle());
                            }
                        }
                    }
                }
            });

            // Closing only hides the bar through stopShowMessage; the scrolling view itself is not
            // stopped.
            message_right_img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopShowMessage();
                }
            });

            message_right_tv2.start();
        } else {
            message_rl2.setVisibility(View.GONE);
        }
    }

    public void stopShowMessage() {
        message_rl2.setVisibility(View.GONE);
    }

    /**
     * With sign true the tab strip is hidden and a new HighPickTaskTopBanner is added to
     * new_high_price_head, taking whatever listener is stored at that moment; false does nothing.
     * Each call with true adds another banner.
     */
    public void hideView(boolean sign) {
        if (sign) {
            new_high_price_head = (RelativeLayout) view
                    .findViewById(R.id.new_high_price_head);
            tabs.setVisibility(View.GONE);
            HighPickTaskTopBanner llBanner = new HighPickTaskTopBanner(getActivity());
            if (highPickTaskTopBannerListener != null) {
                llBanner.setHighPickTaskTopBannerListener(highPickTaskTopBannerListener);
            }
            new_high_price_head.addView(llBanner);
        }
    }

    public void setTopClickListener(HighPickTaskTopBanner.HighPickTaskTopBannerListener highPickTaskTopBannerListener) {
        this.highPickTaskTopBannerListener = highPickTaskTopBannerListener;
    }

    // 拿到view
    @Override
    public View getView() {
        // Returns the sliding-tab layout from setChildView, which sits inside the top_base_layout
        // root returned by onCreateView, not that root itself.
        return view;
    }

    // 拿到顶部布局
    public RelativeLayout getRv_Top() {
        // Null until setChildView has run.
        return rv_Top;
    }

    // 设置标题
    public abstract List<String> setTabsTitle();

    // 设置fragment
    public abstract List<Fragment> setFragments();

    // 布局属性
    protected abstract LinearLayout.LayoutParams setTabParams();

    // 初始化
    public abstract void initTabs(PagerSlidingTabStrip tabs);

    // 初始化相关
    public abstract void setContentTitle();
    
}
