/*
 * Fills an expandable list with the integral-wall entries returned by IntegralWallLogic and places
 * an optional ad banner above it. initExpandedItem keeps the layout and adds the banner and the
 * tip text. loadData then turns the ranked walls into ExpandedItem rows, but only when a network
 * is available; otherwise a no-network view is shown and its retry calls loadData again. A row
 * click maps the wall's icon resource to a wall type string and opens that wall. onDestroy
 * releases the wall logic and stops the banner.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.AdDialogConfigLogic;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseContentFragment;
import com.evvalio.unlock.boss.client.integralwall.IntegralWallLogic;
import com.evvalio.unlock.boss.client.integralwall.WallObj;
import com.evvalio.unlock.boss.client.obj.AdDialogConfig;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.ui.views.imageIndicator.ImageIndicatorView;
import com.evvalio.unlock.boss.client.ui.views.imageIndicator.NetworkImageIndicatorView;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class MakeMoneyContentFragemnt extends ExpandedItemBaseContentFragment implements IntegralWallLogic.WallCloseListen, ExpandedItemLayout.childItemClickListen, ClientNonetUtils.NonetClickListen {
    private ExpandedItemLayout itemLayout;
    /**
     * Shared with the base class through initData, which returns this list empty; loadData later
     * appends the rows and hands the same list back to the layout.
     */
    private List<ExpandedItem> items;
    private IntegralWallLogic integralWallLogic;
    /**
     * Index i in this list matches row i in items, because loadData builds the rows in this order;
     * click handling depends on that.
     */
    private List<WallObj> wallObjs;
    private ClientNonetUtils clientNonetUtils;

    @Override
    public List<ExpandedItem> initData() {
        // Returned empty because rows can only be built after the network check in onViewCreated.
        items = new ArrayList<>();
        return items;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clientNonetUtils = new ClientNonetUtils(getActivity());
        //判断当前网络是否连接
        if (NetUtils.getInstance(getActivity()).hasNetWork()) {
            // loadData calls itemLayout, so initExpandedItem must already have stored it by this
            // point.
            loadData();
        } else {
            BossApplication.showToast(getString(R.string.client_no_net_info));
            clientNonetUtils.showNoNetView(view, getString(R.string.client_no_net_info), getString(R.string.check_net), 0, this);
        }
    }

    private void loadData() {
        //初始化积分墙
        integralWallLogic = IntegralWallLogic.getInstance();
        integralWallLogic.initWall(getActivity());
        //获取排序好的积分墙
        wallObjs = integralWallLogic.getRankWallList();
        // The first row gets 20 and the last row gets 200 where the others get 0 and 100; with a
        // single wall, only the first-row branch applies, giving 20 and 100.
        for (int i = 0; i < wallObjs.size(); i++) {
            if (i == 0) {
                items.add(new ExpandedItem(wallObjs.get(i).getName(), 20, wallObjs.get(i).getRes(), 100, 1, wallObjs.get(i).getTips()));
            } else if (i == wallObjs.size() - 1) {
                items.add(new ExpandedItem(wallObjs.get(i).getName(), 0, wallObjs.get(i).getRes(), 200, 1, wallObjs.get(i).getTips()));
            } else {
                items.add(new ExpandedItem(wallObjs.get(i).getName(), 0, wallObjs.get(i).getRes(), 100, 1, wallObjs.get(i).getTips()));
            }
        }

        // Pushes the filled list to the layout that initExpandedItem stored.
        itemLayout.setExpandedItems(items);
    }

    @Override
    public void initExpandedItem(ExpandedItemLayout itemLayout) {
        // Stored for loadData, which may run later, either here in onViewCreated or from the
        // no-network retry.
        this.itemLayout = itemLayout;
        updateAdWall_new(itemLayout);

    }

    /**
     * Kept as a field so onDestroy can stop the banner; it stays null when no ad configs exist.
     */
    private NetworkImageIndicatorView networkImageIndicatorView;

    /**
     * 更新AD广告墙
     */
    private void updateAdWall_new(final ExpandedItemLayout itemLayout) {
        final List<AdDialogConfig> adDialogConfigList = AdDialogConfigLogic.getInstance().getAdPicList(getActivity());
        if (adDialogConfigList != null && adDialogConfigList.size() > 0) {
            try {
                networkImageIndicatorView = new NetworkImageIndicatorView(getActivity());
                // URLs are added in the same order as the configs, so the click position also
                // indexes adDialogConfigList.
                List<String> urls = new ArrayList<>();
                for (AdDialogConfig adDialogConfig : adDialogConfigList) {
                    urls.add(adDialogConfig.getImage());
                }
                networkImageIndicatorView.setupLayoutByImageUrl(urls);
                networkImageIndicatorView.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {
                    @Override
                    public void OnItemClick(View view, int position) {
                        // The position is looked up in the config list captured when the banner
                        // was built.
                        AdDialogConfigLogic.getInstance().goToDetail(getActivity(), adDialogConfigList.get(position), "ad_money");
                        YmengLogUtils.clientad_click(BossApplication.getBossApplication().getApplicationContext(), adDialogConfigList.get(position).getLink(), "");
                    }
                });
                networkImageIndicatorView.show();
                // The height is scaled from a 720-wide design value of 160.
                itemLayout.addView(networkImageIndicatorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BossApplication.get720WScale(160)));
                // Started only after the banner is attached to the layout.
                networkImageIndicatorView.start();
            } catch (Exception e) {
            }
        }
        //提示
        TextView tv_content_title = new TextView(getActivity());
        tv_content_title.setGravity(Gravity.CENTER);
        tv_content_title.setPadding(BossApplication.get720WScale(30), BossApplication.get720WScale(20), BossApplication.get720WScale(30), 0);
        tv_content_title.setTextColor(this.getResources().getColor(R.color.dark_grey));
        tv_content_title.setTextSize(BossApplication.getScaleTextSize(25));
        tv_content_title.setText("部分任务可能会无奖励提示，\n为确保拿到相应奖励，请严格按照任务要求操作");
        itemLayout.addView(tv_content_title);
    }

    @Override
    public void bindListen(ExpandedItemLayout itemLayout) {
        // Routes row clicks to OnChildItemClickListener.
        itemLayout.setItemClickListen(this);
    }

    @Override
    public void OnChildItemClickListener(View view, int postion, boolean isChecked) {
        // Logged before the dispatch below, so a click is recorded even when the icon matches no
        // case.
        YmengLogUtils.click_integer(getActivity(), wallObjs.get(postion).getName(), "maketask");
        // The wall is chosen by its icon resource id, not by name or position; an icon not listed
        // here opens nothing.
        switch (wallObjs.get(postion).getRes()) {
            case R.mipmap.icon_makemoney_dianle:
                integralWallLogic.openWall(1, getActivity(), "TYPE_DR", this);
                break;
            case R.mipmap.icon_makemoney_dianzhuan:
                YmengLogUtils.newdianzhuan_visit(getActivity(), "maketask");
                YmengLogUtils.newdianzhuan_visit3(getActivity(), "maketask");
                integralWallLogic.openWall(1, getActivity(), "TYPE_WALL_DIANZHUAN", this);
                break;
            case R.mipmap.icon_makemoney_duomeng:
                integralWallLogic.openWall(1, getActivity(), "TYPE_DAOW", this);
                break;
            case R.mipmap.icon_makemoney_highprice:
                integralWallLogic.openWall(1, getActivity(), "TYPE_HP", this);
                break;
            case R.mipmap.icon_makemoney_kankan:
                YmengLogUtils.kankan_visit(getActivity(), "maketask");
                integralWallLogic.openWall(1, getActivity(), "TYPE_WALL_KANKAN", this);
                break;
            case R.mipmap.icon_makemoney_kanzhuan:
                YmengLogUtils.newkanzhuan_visit(getActivity(), "maketask");
                integralWallLogic.openWall(1, getActivity(), "TYPE_WALL_KANZHUAN", this);
                break;
            case R.mipmap.icon_makemoney_diancai:
                integralWallLogic.openWall(1, getActivity(), "TYPE_XC", this);
                break;
            case R.mipmap.icon_makemoney_wanpu:
                integralWallLogic.openWall(1, getActivity(), "TYPE_WP", this);
                break;
            case R.mipmap.icon_makemoney_xiaoyou:
                integralWallLogic.openWall(1, getActivity(), "TYPE_KY", this);
                break;
            case R.mipmap.icon_makemoney_xiaotian:
                integralWallLogic.openWall(1, getActivity(), "TYPE_XT", this);
                break;
            case R.mipmap.icon_makemoney_limited:
                integralWallLogic.openWall(1, getActivity(), "TYPE_XL", this);
                break;
            case R.mipmap.icon_makemoney_youmi:
                integralWallLogic.openWall(1, getActivity(), "TYPE_YM", this);
                break;
            case R.mipmap.icon_makemoney_xiaoqu:
                integralWallLogic.openWall(1, getActivity(), "TYPE_WALL_QUMI", this);
                break;

        }
    }

    @Override
    public void onWallCloseListen(String type) {
        // Every listed case is empty, so closing any wall triggers no action in this fragment.
        switch (type) {
            case "TYPE_DAOW":
                break;
            case "TYPE_DR":
                break;
            case "TYPE_XC":
                break;
            case "TYPE_KY":
                break;
            case "TYPE_YM":
                break;
            case "TYPE_WP":
                break;
            case "TYPE_XT":
                break;
        }

    }

    @Override
    public void clickListen() {
        // Retry from the no-network view: rows are loaded and the view closed only when a
        // connection now exists; otherwise it stays and a toast repeats.
        if (NetUtils.getInstance(getActivity()).hasNetWork()) {
            loadData();
            clientNonetUtils.clossNoNetView();
        } else {
            BossApplication.showToast(getString(R.string.client_no_net_info));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks are needed because loadData does not run without a network, and the banner
        // exists only when ad configs were found.
        if (integralWallLogic != null) {
            integralWallLogic.destory();
        }
        if (networkImageIndicatorView != null) {
            networkImageIndicatorView.stop();
        }
    }
}
