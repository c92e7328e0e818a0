package com.evvalio.unlock.boss.client.Logic;

import android.app.Activity;
import android.view.View;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.HomeTaskItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of HomeFragment160's grid. They are HomeItemLogicNew's, without the entries the page
 * shows in its own top row (简单赚钱, 签到有奖); the fast-recommend item (1元提现, 新手礼包 or 联盟任务)
 * stands in the fifth cell, which the page refreshes.
 */
public class HomeItemLogic160 {

    private static HomeItemLogic160 homeItemLogic;

    private HomeItemLogic160() {
    }

    public static HomeItemLogic160 getInstance() {
        if (homeItemLogic == null) {
            homeItemLogic = new HomeItemLogic160();
        }
        return homeItemLogic;
    }

    public List<HomeTaskItem> getHomeTaskItemList(Activity activity) {
        List<HomeTaskItem> list = new ArrayList<>();
        HomeTaskItem fastRecommend = null;
        for (HomeTaskItem item : HomeItemLogicNew.getInstance().getHomeTaskItemList(activity)) {
            switch (item.getIcon()) {
                case R.mipmap.icon_home_simple:
                case R.mipmap.icon_home_sign:
                    break;
                case R.mipmap.icon_home_one:
                case R.mipmap.icon_home_pakeage:
                case R.mipmap.icon_home_union:
                    fastRecommend = item;
                    break;
                default:
                    list.add(item);
                    break;
            }
        }
        list.add(Math.min(4, list.size()), fastRecommend);
        return list;
    }

    public HomeTaskItem GetFastRecommendItem(Activity activity) {
        return HomeItemLogicNew.getInstance().GetFastRecommendItem(activity);
    }

    public View.OnClickListener OpenTTTask(Activity activity) {
        return HomeItemLogicNew.getInstance().OpenTTTask(activity);
    }

    public void UpdateCPAItem(Activity activity, ItemCallBack itemCallBack) {
        HomeItemLogicNew.getInstance().UpdateCPAItem(activity, itemCallBack);
    }

    public void UpdateMasterItem(Activity activity, ItemCallBack callBack) {
        HomeItemLogicNew.getInstance().UpdateMasterItem(activity, callBack);
    }

    /** Delivers the items that change: type is HomeItemLogicNew.TYPE_FASTTASK or TYPE_MASTER, the item may be null. */
    public interface ItemCallBack extends HomeItemLogicNew.ItemCallBack {
    }
}
