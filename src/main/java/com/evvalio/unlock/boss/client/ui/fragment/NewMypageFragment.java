/*
 * Renders the "mine" page: an account header (MypageLayout) with avatar, nickname, rank, login
 * name and coin balances, followed by four menu rows and, when a network is present, an ad layout.
 * The cached User and RealTimeUser are loaded in onCreate and loaded again in every updaMyAdapter
 * call. updaMyAdapter is what copies them into the header, so it does nothing visible until
 * initExpandedItem has created mypageLayout. The refresh button chains two network calls, user
 * first and then real-time data, before re-rendering. Row clicks arrive through
 * OnChildItemClickListener, indexed by the order initItems builds.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.ExchangeRecordLogic;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseFragment;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyHighPriceLayout;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyReecommendLayout;
import com.evvalio.unlock.boss.client.ui.activities.FrequentlyAskQuestionActivity;
import com.evvalio.unlock.boss.client.ui.activities.IncomeStatementActivity;
import com.evvalio.unlock.boss.client.ui.activities.LockerSettingActivity;
import com.evvalio.unlock.boss.client.ui.activities.UserCenterActivity;
import com.evvalio.unlock.boss.client.ui.views.ADMypageLayout;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.ui.views.MypageLayout;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.NetWorkStateUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.utils.UmNotificationUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own row-click listener; bindListen registers this instance on the expanded item
 * layout.
 */
public class NewMypageFragment extends ExpandedItemBaseFragment implements ExpandedItemLayout.childItemClickListen {
    /**
     * Null when nothing is cached locally; the income and exchange rows refuse to open while it is
     * null.
     */
    private User mUser;

    private LinearLayout.LayoutParams layoutParams;
    private ExpandedItemBaseFragment imageMenu;
    //更新：我的账户数据
    private MypageLayout mypageLayout;
    private ExpandedItemLayout itemLayout;
    private ADMypageLayout adMypageLayout;
    private List<ExpandedItem> items;
    //改变item左边图标的位置
    private RelativeLayout.LayoutParams leftImageParams;
    //高开
    private MyReecommendLayout myReecommendLayout;
    private MyHighPriceLayout hplayout;
    //账户变化
    private RealTimeUser realTimeUser;

    /**
     * Loads the cached data and the row list before any view exists; mypageLayout is still null
     * here, so updaMyAdapter only refreshes the fields at this point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YmengLogUtils.visit_client(getActivity(), "local");
        mUser = UserLogic.getInstance(getActivity()).getUserFromLocal();
        realTimeUser = RealTimeUserLogic.getInstance(getActivity()).getLocalRealTimeUser();
        initItems();
        updaMyAdapter();
    }

    /**
     * 设置菜单按钮
     */
    public void setimageMenu() {
        // The left title-bar button becomes the settings entry: a 48-unit square, vertically
        // centred, with a 32-unit left margin, each size passed through get720WScale.
        getBase_back().setVisibility(View.VISIBLE);
        getBase_back().setBackgroundColor(getResources().getColor(android.R.color.transparent));
        getBase_back().setImageResource(R.drawable.my_sezhi);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(BossApplication.get720WScale(48)
                , BossApplication.get720WScale(48));

        backParams.addRule(RelativeLayout.CENTER_VERTICAL);

        backParams.leftMargin = BossApplication.get720WScale(32);

        getBase_back().setLayoutParams(backParams);
        getBase_back().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in two steps: when checkIsPhone fails, or when it passes but
                // checkNetworkState reports no network, setNetwork is called and settings are not
                // opened.
                if (!NetWorkStateUtils.getInstance(getActivity()).checkIsPhone()) {
                    NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                } else {
                    //网络判断
                    boolean result = NetWorkStateUtils.getInstance(getActivity()).checkNetworkState();
                    if (!result) {
                        //申请网络
                        NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                    } else {
                        //友盟统计  自定义事件 设置
                        YmengLogUtils.mine_visit(BossApplication.getBossApplication().getApplicationContext(), "set");

                        ActivityUtils.startActivity(getActivity(), LockerSettingActivity.class);

                        // The notification is posted with an empty Intent and an empty string as
                        // its first argument, straight after the settings screen is started.
                        Intent intent = new Intent();
                        UmNotificationUtils.getInstance(getActivity()).shwoNotify("", intent);
                    }
                }


            }

        });


        // The right title-bar button is mirrored on the other side: same size, aligned to the
        // parent's right with a 32-unit right margin, and it triggers the refresh.
        getRight_Image().setVisibility(View.VISIBLE);
        getRight_Image().setBackgroundColor(getResources().getColor(android.R.color.transparent));
        getRight_Image().setImageResource(R.drawable.my_shuaxin);

        RelativeLayout.LayoutParams rightImageParams = new RelativeLayout.LayoutParams(BossApplication.get720WScale(48)
                , BossApplication.get720WScale(48));

        rightImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightImageParams.addRule(RelativeLayout.CENTER_VERTICAL);

        rightImageParams.rightMargin = BossApplication.get720WScale(32);
        getRight_Image().setLayoutParams(rightImageParams);
        getRight_Image().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!NetWorkStateUtils.getInstance(getActivity()).checkIsPhone()) {
                    NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                } else {
                    //网络判断
                    boolean result = NetWorkStateUtils.getInstance(getActivity()).checkNetworkState();
                    if (!result) {
                        //申请网络
                        NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                    } else {
                        //我的页面 刷新按钮 友盟统计 自定义事件
                        YmengLogUtils.mine_visit(BossApplication.getBossApplication().getApplicationContext(), "refresh");
                        // Every branch below dismisses this dialog. When a request fails,
                        // a toast is shown.
                        AnyscHttpLoadingShow.showLoadingDialog(getActivity(), getString(R.string.commit_hint));
                        //获取user数据
                        UserLogic.getInstance(getActivity()).getUser(new UserLogic.Callback() {
                            @Override
                            public void onSuccess(User user) {
                                // The real-time request is only made after the user request
                                // succeeds, so a failure in the first call skips the second.
                                mUser = user;
                                //如果上面一条正常运行，则运行这条同步数据
                                RealTimeUserLogic.getInstance(getActivity()).getNetRealTimeUser(new RealTimeUserLogic.Callback() {
                                    @Override
                                    public void onSuccess(RealTimeUser realTimeUser) {
                                        NewMypageFragment.this.realTimeUser = realTimeUser;
                                        //更新布局
                                        updaMyAdapter();
                                        AnyscHttpLoadingShow.dismissLoadingDialog();
                                        BossApplication.showToast("刷新成功", Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        BossApplication.showToast("刷新失败，请检查网络");
                                        AnyscHttpLoadingShow.dismissLoadingDialog();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String error) {
                                BossApplication.showToast("刷新失败，请检查网络");
                                AnyscHttpLoadingShow.dismissLoadingDialog();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 第一次请求数据时，初始化默认头像
     */
    public int initDefIcon() {
        //如果获取不到性别信息，则默认显示 男性图片
        if (mUser.getGender() == null) return R.mipmap.icon_man;
        // A gender of 0 selects the female icon and any other value selects the male icon. Callers
        // must ensure mUser is non-null, as updaMyAdapter does.
        return mUser.getGender() == 0 ? R.mipmap.icon_woman : R.mipmap.icon_man;
    }

    /**
     * 初始化item数据
     */
    public void initItems() {
        // A new list is built on every call, so calling it from both onCreate and initData does
        // not duplicate rows. The insertion order fixes the positions 0 to 3 that
        // OnChildItemClickListener switches on.
        items = new ArrayList<>();
        items.add(new ExpandedItem(BossApplication.getBossApplication().getString(R.string.income_statement), 20, R.mipmap.icon_income_left, 100, 1, null));
        // The literal 00 is an octal zero, i.e. plain 0.
        items.add(new ExpandedItem(BossApplication.getBossApplication().getString(R.string.exchange_record), 00, R.mipmap.icon_record_left, 200, 1, null));
        items.add(new ExpandedItem("帮助", 20, R.drawable.my_item_wode, 100, 1, null));
        items.add(new ExpandedItem("客服中心", 00, R.drawable.my_item_kefu, 200, 1, null));
    }

    @Override
    public String setTitle() {
        return getString(R.string.mine);
    }

    @Override
    public void OnChildItemClickListener(View view, int postion, boolean isChecked) {
        // Positions match initItems: 0 income statement, 1 exchange record, 2 help, 3 customer
        // service. Any other position is ignored.
        switch (postion) {
            case 0:
                if (mUser == null) {
                    BossApplication.showToast("网络数据获取失败，请刷新首页后重试");
                }else {
                    //我的页面 收入明细 友盟统计 自定义事件
                    YmengLogUtils.mine_visit(BossApplication.getBossApplication().getApplicationContext(), "income");
                    ActivityUtils.startActivity(getActivity(), IncomeStatementActivity.class);
                }
                break;
            case 1:
                if (mUser == null) {
                    BossApplication.showToast("网络数据获取失败，请刷新首页后重试");
                }else {
                    //我的页面 兑换记录 友盟统计 自定义事件
                    YmengLogUtils.mine_visit(BossApplication.getBossApplication().getApplicationContext(), "exchange");
                    // Unlike the other rows, this one starts no activity directly; it hands off to
                    // ExchangeRecordLogic.loadData.
                    ExchangeRecordLogic.getInstance(getActivity()).loadData();
                }
                break;

            case 2:
                //我的页面 帮助 友盟统计 自定义事件
                YmengLogUtils.mine_visit(BossApplication.getBossApplication().getApplicationContext(), "help");
                //            兔头帮助界面
                ActivityUtils.startActivity(getActivity(), FrequentlyAskQuestionActivity.class);
                break;
            case 3:
                //进入客服中心
                YmengLogUtils.umengEntranceClick(getActivity(), "我的页面");
                // Customer service is logged with its own entrance event, not the mine_visit event
                // used by the other rows.
                ActivityUtils.openFeedBack(getActivity());
                break;
            default:
                break;
        }

    }

    @Override
    protected void bindListen(ExpandedItemLayout itemLayout) {
        // Kept so that later code can reach the layout that holds the rows and the ad block.
        this.itemLayout = itemLayout;
        //回调点击事件——需要设置监听才能回调回来
        itemLayout.setItemClickListen(NewMypageFragment.this);
        // Without a network the ad layout is never created, so adMypageLayout stays null and
        // updaMyAdapter skips the ad refresh.
        if (NetUtils.getInstance(getActivity()).hasNetWork()) {
            //如果有广告数据会显示
            adMypageLayout = new ADMypageLayout(getActivity(), getActivity());
            itemLayout.removeView(adMypageLayout);
            itemLayout.addView(adMypageLayout);
        }
    }

    @Override
    protected List<ExpandedItem> initData() {
        // Rebuilds the four rows and returns the same list held in the items field.
        initItems();
        return items;
    }

    @Override
    protected void initExpandedItem(ExpandedItemLayout itemLayout) {
        //默认头像
        itemLayout.setLeftDefaultImage(R.mipmap.icon_man);
        itemLayout.setInfoTextColor(getResources().getColor(R.color.black_grey));
        // Row text size 30, left icons 54 units square with a 30-unit left margin, all scaled
        // through getPhoneUtils().get720WScale.
        itemLayout.setInfoTextSize(30);
        leftImageParams = new RelativeLayout.LayoutParams(getPhoneUtils().get720WScale(54), getPhoneUtils().get720WScale(54));
        leftImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftImageParams.setMargins(getPhoneUtils().get720WScale(30), 0, 0, 0);
        itemLayout.setLeftImageParams(leftImageParams);
        // The layoutParams field holds full width and a scaled height of 137, but nothing in this
        // class reads it after it is assigned.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPhoneUtils().get720WScale(137));
        // The header must exist before updaMyAdapter runs; otherwise every mypageLayout branch in
        // that method is skipped.
        mypageLayout = new MypageLayout(getActivity());
        //初始化：我的账户数据
        updaMyAdapter();
        itemLayout.addView(mypageLayout);
        mypageLayout.setActionbarClickedListener(new MypageLayout.ActionbarClickedListener() {
            @Override
            public void onActionbarOKClicked() {
                //我的页面 昵称 友盟统计 自定义事件
                YmengLogUtils.mine_visit(BossApplication.getBossApplication().getApplicationContext(), "information");
                ActivityUtils.startActivity(getActivity(), UserCenterActivity.class);
            }
        });
        // The title-bar buttons are configured only after the header has been added, as the last
        // layout step.
        setimageMenu();
        //我的页面 我的 友盟统计 客户端访问量
        YmengLogUtils.client_visit(getActivity(), "mine");
    }

    /**
     * 更新我的账户布局显示
     */
    public void updaMyAdapter() {
        // Data is always re-read from local storage, so the header shows the last cached state
        // rather than the fields' previous values.
        mUser = UserLogic.getInstance(BossApplication.getBossApplication().getApplicationContext()).getUserFromLocal();
        realTimeUser = RealTimeUserLogic.getInstance(getActivity()).getLocalRealTimeUser();
        if (mUser != null) {
            // A null or empty icon URL falls back to the gender-based default icon; otherwise the
            // URL is loaded through the activity.
            if (mUser.getIconUrl() == null || mUser.getIconUrl().equals("")) {
                if (mypageLayout != null) mypageLayout.setIcon(initDefIcon());
            } else {
                if (mypageLayout != null) mypageLayout.setIcon(mUser.getIconUrl(), getActivity());
            }
            //设置我的账户
            if (mypageLayout != null) {
                //-- 排名logic
                int rank = RealTimeUserLogic.getInstance(getActivity()).getUserRank();
                // The login name stands in when no nickname is set; the account-number line uses
                // the login name and shows "" when that is null.
                mypageLayout.setNickname(mUser.getNickname() == null ? mUser.getLoginName() : mUser.getNickname());
                mypageLayout.setmyRank(String.valueOf(rank) == null ? "" : String.valueOf(rank));
                mypageLayout.setMyTianHao(mUser.getLoginName() == null ? "" : mUser.getLoginName());
                if (realTimeUser != null) {
                    // The balance is formatted by AvailLogic and given an AbsoluteSizeSpan over
                    // the whole string. The true flag makes the size of 30, scaled by
                    // getScaleTextSize, a dip value.
                    SpannableString spannableString = new SpannableString(AvailLogic.formatYuanAvailThree(realTimeUser.getCoinsAvail()));
                    spannableString.setSpan(new AbsoluteSizeSpan(BossApplication.getScaleTextSize(30), true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mypageLayout.setMycoinsAvail(spannableString);
                    // Today's coins come from the process-shared preference
                    // "sp_key_avail_coin_today" with a default of 0. They are shown only when
                    // realTimeUser is non-null, just like the total balance.
                    SpannableString data = new SpannableString(AvailLogic.formatYuanAvailThree(BossApplication.getProcessDataSPOperator().getValueByKey("sp_key_avail_coin_today", 0)));
                    data.setSpan(new AbsoluteSizeSpan(BossApplication.getScaleTextSize(30), true), 0, data.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mypageLayout.setMycoinsToday(data);
                }
            }
        }
        // The ad block refreshes only while a network is present and after bindListen has created
        // it.
        if (NetUtils.getInstance(getActivity()).hasNetWork() && adMypageLayout != null) {
            //动态加载广告布局获取数据
            adMypageLayout.updataView(getActivity());
        }
    }


}
