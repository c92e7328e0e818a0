/*
 * Builds the entries of the home screen task grid, plus the master and CPA entries that arrive
 * later through a callback. getHomeTaskItemList returns six items in fixed order, with a seventh
 * game port item when a port with a logo exists. Each item pairs an icon (resource id or URL) and
 * a title with a click listener made by the private factory methods, most of which open an
 * Activity. UpdateMasterItem and UpdateCPAItem report through ItemCallBack with a TYPE_ tag and
 * pass null when no item should show. UpdateCPAItem rotates through recommended CPA tasks using an
 * index kept in process shared preferences, and saves the chosen task for HomeRecommendLogic.
 */
package com.evvalio.unlock.boss.client.Logic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.AdDialogConfig;
import com.evvalio.unlock.boss.client.obj.HomeTaskItem;
import com.evvalio.unlock.boss.client.ui.activities.ActivityCenterActivity;
import com.evvalio.unlock.boss.client.ui.activities.GameWebViewActivity;
import com.evvalio.unlock.boss.client.ui.activities.MasterActivity;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;
import com.evvalio.unlock.boss.client.ui.activities.NovicePackageTaskListActivity;
import com.evvalio.unlock.boss.client.ui.activities.RankingListActivity;
import com.evvalio.unlock.boss.client.ui.activities.ShowGameDogActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.DuiBaOrderDetailActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.NewRankListActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.MasterInfoLogic;
import com.evvalio.unlock.boss.logic.TpGamePortLogic;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.tt.task.SyncTTTaskOperator;
import com.obvelia.tt.task.TTTaskScreenLogic;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.ui.TTTaskActivity;
import com.obvelia.tt.task.ui.TTTaskDetailsActivity;
import com.obvelia.tt.task.ui.TTTaskUILogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeItemLogic {
    private static final String TAG = HomeItemLogic.class.getSimpleName();

    /**
     * Shared preferences key holding the next position in the recommended CPA rotation used by
     * UpdateCPAItem.
     */
    private static final String KEY_SP_RECOMMEND_CPA_INDEX = "KEY_SP_RECOMMEND_CPA_INDEX";

    /**
     * Type tags passed to ItemCallBack.onComplete so the caller knows which grid slot an update
     * belongs to.
     */
    public static final String TYPE_MASTER = "TYPE_MASTER";
    public static final String TYPE_FASTTASK = "TYPE_FASTTASK";
    public static final String TYPE_HIGHCENTER = "TYPE_HIGHCENTER";
    private static HomeItemLogic homeItemLogic;

    private HomeItemLogic() {
    }

    public static HomeItemLogic getInstance() {
        if (homeItemLogic == null) {
            homeItemLogic = new HomeItemLogic();
        }
        return homeItemLogic;
    }

    /**
     * Returns a new list on each call. Items 1 and 2 depend on novice page, novice pack and
     * high-price config state at the moment of the call; the other fixed items always appear.
     */
    public List<HomeTaskItem> getHomeTaskItemList(final Activity activity){
        List<HomeTaskItem> homeTaskItemList = new ArrayList<>();

        //fast recommend
        homeTaskItemList.add(GetFastRecommendItem(activity));

        //高价中心
        homeTaskItemList.add(GetHPRecommendItem(activity));

        //游戏中心
        homeTaskItemList.add(new HomeTaskItem(R.mipmap.icon_url_youxi, "游戏中心", GameUrl(activity)));

        //活动中心
        homeTaskItemList.add(new HomeTaskItem(R.mipmap.icon_activity_center, "活动中心", ActivityCenter(activity)));

        //活动榜
        homeTaskItemList.add(new HomeTaskItem(R.mipmap.home_newrank,"活动榜" , newRankList(activity)));

        //排行榜
        homeTaskItemList.add(new HomeTaskItem(R.mipmap.icon_ranklist, "排行榜", RankList(activity)));

        //game port
        if (TpGamePortLogic.getinstance().getTpGamePort(activity) != null && TpGamePortLogic.getinstance().getTpGamePort(activity).getLogo() != null) {
            // The port is looked up again for each use. The item is added only when both the port
            // and its logo are non-null.
            String iconUrl = TpGamePortLogic.getinstance().getTpGamePort(activity).getLogo();
            if (iconUrl != null) {
                // The title comes from the port name now, but the URL is read again from
                // TpGamePortLogic when the item is clicked.
                homeTaskItemList.add(new HomeTaskItem(iconUrl, TpGamePortLogic.getinstance().getTpGamePort(activity).getName(), GamePort(activity)));
            }
        }

        return homeTaskItemList;

    }

    /**
     * Priority is the novice page first, split by its money status ("defult", "wait" or anything
     * else). Next comes the novice pack while its local status is 0. The fast task list is the
     * fallback.
     */
    public HomeTaskItem GetFastRecommendItem(final Activity activity) {
        HomeTaskItem fastRecommendItem;
        if (NovicePageLogic.getInstance(BossApplication.getBossApplication()).isCanDoingNovicePage()) {
            // "defult" and "wait" each open the order detail screen with a matching status extra.
            // Any other status opens the novice page through OneCash, so all three cases show the
            // same icon and title.
            if (NovicePageLogic.getInstance(BossApplication.getBossApplication()).getgetNovicePageMoneyDefult().equals("defult")) {
                fastRecommendItem = new HomeTaskItem(R.mipmap.icon_home_one, "1元提现", NoviceStatusOrderDefult(activity));
            } else if (NovicePageLogic.getInstance(BossApplication.getBossApplication()).getgetNovicePageMoneyDefult().equals("wait")) {
                fastRecommendItem = new HomeTaskItem(R.mipmap.icon_home_one, "1元提现", NoviceStatusOrderWait(activity));
            } else {
                fastRecommendItem = new HomeTaskItem(R.mipmap.icon_home_one, "1元提现", OneCash(activity));
            }
        } else {
            // A local novice pack status of 0 keeps the pack entry; any other value falls back to
            // the fast task list.
            if (HomeRecommendLogic.getInstance().getLocalNovicePackStatus() == 0) {
                fastRecommendItem = new HomeTaskItem(R.mipmap.icon_home_pakeage, "新手礼包", NovicePack(activity));
            } else {
                fastRecommendItem = new HomeTaskItem(R.mipmap.icon_fast, "快速任务", FastTask(activity));
            }
        }
        return fastRecommendItem;
    }

    /**
     * 高价中心
     */
    private HomeTaskItem GetHPRecommendItem(final Activity activity) {
        HomeTaskItem HPRecommendItem;
        // With a high-price config, its bg image and title replace the built-in icon and title.
        // Both branches set the same hint, so the slot can be found by hint whichever branch ran.
        final AdDialogConfig adDialogConfig = HomeRecommendLogic.getInstance().GetHPTaskConfig();
        if (adDialogConfig != null) {
            HPRecommendItem = new HomeTaskItem(adDialogConfig.getBg(), adDialogConfig.getTitle(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail for the config held when the item was built, not one read
                    // again at click time.
                    AdDialogConfigLogic.getInstance().goToDetail(activity, adDialogConfig, "");
                }
            });
            HPRecommendItem.setHint("高价中心");
        } else {
            HPRecommendItem = new HomeTaskItem(R.mipmap.icon_hp_center, "高价中心", HighPriceCenter(activity));
            HPRecommendItem.setHint("高价中心");
        }
        return HPRecommendItem;
    }

    /**
     * 更新拜师item
     */
    public void UpdateMasterItem(final Activity activity, final ItemCallBack itemCallBack) {
        // The result arrives asynchronously. A VIP gets the "联系师父" item; otherwise null tells the
        // caller to show no master item. A null itemCallBack is allowed and simply gets nothing.
        MasterInfoLogic.getInstance().isVip(activity, new MasterInfoLogic.VipCallback() {
            @Override
            public void onComplete(boolean isVip) {
                if (isVip) {
                    if (itemCallBack != null)
                        itemCallBack.onComplete(TYPE_MASTER, new HomeTaskItem(R.mipmap.icon_callmaster, "联系师父", CallMaster(activity)));
                } else {
                    if (itemCallBack != null)
                        itemCallBack.onComplete(TYPE_MASTER, null);
                }
            }
        });
    }

    /**
     * 更新cpa item
     */
    public void UpdateCPAItem(final Activity activity, final ItemCallBack itemCallBack) {
        // When a CPA recommendation is not allowed, or no local tasks exist, null is reported at
        // once without screening.
        if (HomeRecommendLogic.getInstance().CanRecommendCpa()) {

            List<TTTask> taskList = SyncTTTaskOperator.getInstance(activity).GetLocalTTTasks();
            if (taskList == null || taskList.isEmpty()) {
                if (itemCallBack != null)
                    itemCallBack.onComplete(TYPE_FASTTASK, null);
            } else {

                // Screening runs asynchronously and only the "daily" group of its result is used.
                // A null map, a missing group or an empty group each report null.
                TTTaskScreenLogic.getInstance().ScreenTTTask(activity, taskList, new TTTaskUILogic.TaskCallBack() {
                    @Override
                    public void onSuccess(Map<String, List<TTTask>> typeTTTaskMaps, boolean hasNew) {
                        List<TTTask> daylyList = null;
                        if (typeTTTaskMaps != null) {
                            daylyList = typeTTTaskMaps.get("daily");
                        }
                        if (daylyList == null || daylyList.isEmpty()) {
                            if (itemCallBack != null)
                                itemCallBack.onComplete(TYPE_FASTTASK, null);
                        } else {
                            List<TTTask> recommendCpaList = HomeRecommendLogic.getInstance().FilterRecommendCPA(daylyList);
                            if (recommendCpaList == null || recommendCpaList.isEmpty()) {
                                if (itemCallBack != null)
                                    itemCallBack.onComplete(TYPE_FASTTASK, null);
                            } else {
                                // Rotation example with 3 recommended tasks: stored 0 shows task 0
                                // and stores 1; then task 1 and store 2; then task 2 and store 3;
                                // the next call resets 3 to 0. If the list shrinks below the
                                // stored index, it also restarts at 0.
                                int index = BossApplication.getProcessDataSPOperator().getValueByKey(KEY_SP_RECOMMEND_CPA_INDEX, 0);
                                if (index >= recommendCpaList.size()) {
                                    index = 0;
                                }
                                // This item is built without a click listener; OpenTTTask is the
                                // public listener that opens the CPA task kept by
                                // HomeRecommendLogic.
                                HomeTaskItem homeTaskItem = new HomeTaskItem(recommendCpaList.get(index).getIcon(), recommendCpaList.get(index).getName());
                                HomeRecommendLogic.getInstance().SaveRecommendCpa(recommendCpaList.get(index));
                                BossApplication.getProcessDataSPOperator().putValue(KEY_SP_RECOMMEND_CPA_INDEX, ++index);
                                if (itemCallBack != null)
                                    itemCallBack.onComplete(TYPE_FASTTASK, homeTaskItem);
                            }
                        }
                    }

                    // On a screening failure no callback is made, so the caller gets no null or
                    // item for TYPE_FASTTASK.
                    @Override
                    public void onFail(String errorMsg) {

                    }
                });
            }
        } else {
            if (itemCallBack != null)
                itemCallBack.onComplete(TYPE_FASTTASK, null);
        }

    }

    private View.OnClickListener CallMaster(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(activity, MasterActivity.class);
            }
        };
    }

    /**
     * Logs both the pupil ranking and task ranking show events with source "首页" before opening the
     * ranking screen.
     */
    private View.OnClickListener RankList(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YmengLogUtils.pupil_list_show(activity,"首页");//徒弟排行榜点击统计
                YmengLogUtils.task_list_show(activity,"首页");//任务排行榜点击统计
                ActivityUtils.startActivity(activity, RankingListActivity.class);
            }
        };
    }

    private View.OnClickListener newRankList(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 //新的活动榜
                 ActivityUtils.startActivity(activity, NewRankListActivity.class);
            }
        };
    }
    private View.OnClickListener ActivityCenter(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(activity, ActivityCenterActivity.class);
            }
        };
    }

    /**
     * Opens the game center page at a fixed address, passed under "TPurl" with "adID" set to
     * "游戏中心"; the click is logged first.
     */
    private View.OnClickListener GameUrl(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://h5.m.gamedog.cn/open/223/";
                YmengLogUtils.home_game_item(activity, "首页游戏中心点击数");//首页游戏item点击统计
                if (url != null && !"".equals(url)) {
                    Intent intent = new Intent(activity, ShowGameDogActivity.class);
                    intent.putExtra("TPurl", url);
                    intent.putExtra("adID", "游戏中心");
                    ActivityUtils.startActivity(activity, intent);
                }
            }
        };
    }

    private View.OnClickListener HighPriceCenter(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoneyTasksActivity.OpenHighPriceTaskList(activity);
            }
        };
    }

    /**
     * The port URL is fetched at click time and the screen is started straight from the activity.
     * A null or empty URL means the click only logs the stats event.
     */
    private View.OnClickListener GamePort(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = TpGamePortLogic.getinstance().getTpGamePort(activity).getUrl();
                YmengLogUtils.home_game_view(activity, "首页游戏点击数");//首页游戏点击统计
                if (url != null && !"".equals(url)) {
                    Intent intent = new Intent(activity, GameWebViewActivity.class);
                    intent.putExtra("TPurl", url);
                    activity.startActivity(intent);
                }
            }
        };
    }

    private View.OnClickListener FastTask(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(activity, TTTaskActivity.class);
            }
        };
    }

    /**
     * Logs the click, then opens the novice page only if it can still be done at click time;
     * otherwise the click has no visible effect.
     */
    private View.OnClickListener OneCash(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YmengLogUtils.yiyianFirstClick(activity, "首次1元入口点击");
                if (NovicePageLogic.getInstance(BossApplication.getBossApplication()).isCanDoingNovicePage()) {
                    ActivityUtils.openNovicePage(activity);
                    return;
                }
            }
        };
    }

    /**
     * Logs the second click event, then opens the order detail with status "defult" if the novice
     * page can still be done.
     */
    private View.OnClickListener NoviceStatusOrderDefult(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YmengLogUtils.yiyianSecondClick(activity, "第二次点击1元入口");
                if (NovicePageLogic.getInstance(BossApplication.getBossApplication()).isCanDoingNovicePage()) {
                    Intent intent = new Intent(activity, DuiBaOrderDetailActivity.class);
                    intent.putExtra("status", "defult");
                    ActivityUtils.startActivity(activity, intent);
                    return;
                }
            }
        };
    }

    /**
     * Like NoviceStatusOrderDefult but with status "wait" and no stats event.
     */
    private View.OnClickListener NoviceStatusOrderWait(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NovicePageLogic.getInstance(BossApplication.getBossApplication()).isCanDoingNovicePage()) {
                    Intent intent = new Intent(activity, DuiBaOrderDetailActivity.class);
                    intent.putExtra("status", "wait");
                    ActivityUtils.startActivity(activity, intent);
                    return;
                }
            }
        };
    }

    /**
     * Opens the novice package task list; whether this entry shows is decided earlier in
     * GetFastRecommendItem.
     */
    private View.OnClickListener NovicePack(final Activity activity) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(activity, NovicePackageTaskListActivity.class);
            }
        };
    }


    /**
     * Opens the details of the recommended CPA task held by HomeRecommendLogic under the "daily"
     * group. When none is held, it falls back to the full task list.
     */
    public View.OnClickListener OpenTTTask(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TTTask task = HomeRecommendLogic.getInstance().getRecommendCPA();
                if (task != null) {
                    TTTaskDetailsActivity.startDetailActivity(activity, task, "daily");
                } else {
                    ActivityUtils.startActivity(activity, TTTaskActivity.class);
                }
            }
        };
    }

    /**
     * item is null when the slot named by type should show nothing; both update methods call this
     * once per successful run.
     */
    public interface ItemCallBack {
        public void onComplete(String type, HomeTaskItem item);
    }

}
