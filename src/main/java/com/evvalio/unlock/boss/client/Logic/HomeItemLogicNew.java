/*
 * Builds the home screen's tiles and their click behaviour. Each tile pairs an icon (a drawable
 * id, or an image taken from config) with a title and a click listener that opens a screen; many
 * listeners also log a statistics event. getHomeTaskItemList builds the fixed list at once.
 * GetFastRecommendItem and HomeRecommendLogic decide the variable tiles from novice state and
 * stored recommendation data. UpdateCPAItem and UpdateMasterItem deliver replacement tiles later
 * through ItemCallBack, tagged with a TYPE_ constant. State shared between calls lives in process
 * shared-preference data: the CPA rotation index written here and the recommended task that
 * OpenTTTask reads back.
 */
package com.evvalio.unlock.boss.client.Logic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.integralwall.IntegralReminderDialogActivity;
import com.evvalio.unlock.boss.client.obj.AdDialogConfig;
import com.evvalio.unlock.boss.client.obj.HomeTaskItem;
import com.evvalio.unlock.boss.client.ui.activities.ActivityCenterActivity;
import com.evvalio.unlock.boss.client.ui.activities.GameWebViewActivity;
import com.evvalio.unlock.boss.client.ui.activities.Journal.JorunalActivity;
import com.evvalio.unlock.boss.client.ui.activities.MasterActivity;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;
import com.evvalio.unlock.boss.client.ui.activities.NovicePackageTaskListActivity;
import com.evvalio.unlock.boss.client.ui.activities.SimpleMakeMoneyActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.DuiBaOrderDetailActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.SignTaskActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.MasterInfoLogic;
import com.evvalio.unlock.boss.logic.TpGamePortLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.mx.zenbeno.data.GamePushBean;
import com.mx.zenbeno.task.GamesTaskManager;
import com.mx.zenbeno.task.listener.PushListener;
import com.obvelia.tt.task.SyncTTTaskOperator;
import com.obvelia.tt.task.TTTaskScreenLogic;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.ui.TTTaskActivity;
import com.obvelia.tt.task.ui.TTTaskDetailsActivity;
import com.obvelia.tt.task.ui.TTTaskUILogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeItemLogicNew {

    private static HomeItemLogicNew homeItemLogic;

    private HomeItemLogicNew() {
    }

    /**
     * Lazily creates the shared instance on the first call and returns that same instance on every
     * later call.
     */
    public static HomeItemLogicNew getInstance() {
        if (homeItemLogic == null) {
            homeItemLogic = new HomeItemLogicNew();
        }
        return homeItemLogic;
    }

    /**
     * 获取初始的item
     */
    public List<HomeTaskItem> getHomeTaskItemList(final Activity activity) {
        // Tiles are added in a fixed order: simple money, fast task, high-price centre, the
        // novice/union tile, news, games, the optional third-party game, and sign-in last. Each
        // listener captures the given Activity, so the list is tied to that Activity.
        List<HomeTaskItem> list = new ArrayList<>();
        // 简单赚钱
        list.add(new HomeTaskItem(R.mipmap.icon_home_simple, "简单赚钱", SimpleMakeMoney(activity)));
        // 快捷任务
        list.add(new HomeTaskItem(R.mipmap.icon_fast, "快速任务", FastTask(activity)));
        // 高价中心
        list.add(GetHPRecommendItem(activity));
        // 1元提现 / 新手礼包 / 联盟任务
        HomeTaskItem fastRecommendItem = GetFastRecommendItem(activity);
        if (fastRecommendItem != null) {
            list.add(fastRecommendItem);
        }
        // 新闻热搜
        list.add(new HomeTaskItem(R.mipmap.icon_activity_center, "新闻热搜", ActivityJournl(activity)));
        list.add(new HomeTaskItem(R.mipmap.icon_url_youxi, "游戏任务", GameUrl(activity)));
        // The third-party game tile is added only when a port config exists and has a logo. Its
        // name is read by a fresh getTpGamePort call.
        if (TpGamePortLogic.getinstance().getTpGamePort(activity) != null && TpGamePortLogic.getinstance().getTpGamePort(activity).getLogo() != null) {
            String gamelogo = TpGamePortLogic.getinstance().getTpGamePort(activity).getLogo();
            if (gamelogo != null) {
                list.add(new HomeTaskItem(gamelogo, TpGamePortLogic.getinstance().getTpGamePort(activity).getName(), GamePort(activity)));
            }
        }
        list.add(new HomeTaskItem(R.mipmap.icon_home_sign, "签到有奖", SignTask(activity)));
        return list;
    }

    /********************************************
     *
     * 新版本需要配置任务列表item的数据和逻辑
     ********************************************/

    /**
     * 需要添加常驻的item
     */
    public final static String TYPE_FASTTASK = "TYPE_FASTTASK";
    /**
     * These constants tag which home tile an ItemCallBack result is meant to replace.
     */
    public final static String TYPE_HIGHCENTER = "TYPE_HIGHCENTER";
    public final static String TYPE_MASTER = "TYPE_MASTER";

    /**
     * 简单赚钱
     */
    private View.OnClickListener SimpleMakeMoney(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(activity, SimpleMakeMoneyActivity.class);
                YmengLogUtils.easytask_visit(activity, "home");
            }
        };
    }

    /**
     * 快捷任务
     */
    private View.OnClickListener FastTask(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(activity, TTTaskActivity.class);
                YmengLogUtils.cap_tast_visit(activity, "cap_tast_visit");
            }
        };
    }

    /**
     * 高价中心
     */
    private HomeTaskItem GetHPRecommendItem(final Activity activity) {
        HomeTaskItem item;
        // A non-null config means a usable stored or online ad with shows left. Its image, title
        // and link replace the built-in tile. On null, the built-in high-price tile and list
        // opener are used. Both branches set the same hint, so the tile is identified the same way
        // whichever variant is shown.
        final AdDialogConfig adDialogConfig = HomeRecommendLogic.getInstance().GetHPTaskConfig();
        if (adDialogConfig != null) {
            item = new HomeTaskItem(adDialogConfig.getBg(), adDialogConfig.getTitle(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ad tile opens the configured link through AdDialogConfigLogic with an
                    // empty third argument, and logs no statistics event, unlike the built-in
                    // variant.
                    AdDialogConfigLogic.getInstance().goToDetail(activity, adDialogConfig, "");
                }
            });
            item.setHint("高价中心");
        } else {
            item = new HomeTaskItem(R.mipmap.icon_hp_center, "高价中心", HighPriceCenter(activity));
            item.setHint("高价中心");
        }
        return item;
    }

    private View.OnClickListener HighPriceCenter(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoneyTasksActivity.OpenHighPriceTaskList(activity);
                YmengLogUtils.high_tast_visit(activity, "high_tast_visit");
            }
        };
    }

    /**
     * 签到有奖 按钮
     */
    private View.OnClickListener SignTask(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(activity, SignTaskActivity.class);
                YmengLogUtils.home_visit(activity, "sign");
            }
        };
    }

    /**
     * 游戏任务 打开游戏墙
     */
    private View.OnClickListener GameUrl(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On each click, the games SDK is initialised with the current user id before the
                // task screen starts. The registered result listener ignores every pushed result.
                String uid = UserLogic.getInstance(BossApplication.getInstance()).getUserId();
                GamesTaskManager.initAd(activity, "YOUR_GAMES_APP_ID", uid);
                GamesTaskManager.startTask(activity);
                GamesTaskManager.regResultListener(new PushListener() {
                    @Override
                    public void result(GamePushBean gamePushBean) {
                    }
                });
                // The reminder dialog is opened right after starting the game task, with the CPL
                // wall text as its message.
                IntegralReminderDialogActivity.openIntegralReminderDialogActivity(activity, activity.getString(R.string.wall_cpl));
            }
        };
    }

    /**
     * 打开活动页面
     */
    private View.OnClickListener ActivityCenter(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(activity, ActivityCenterActivity.class);
                YmengLogUtils.activityCenter(activity, "activityCenter");
            }
        };
    }

    /**
     * 打开新闻热搜页面
     */
    private View.OnClickListener ActivityJournl(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, JorunalActivity.class);
                ActivityUtils.startActivity(activity, intent);
            }
        };
    }
    /**
     * 打开游戏接口页面
     */
    private View.OnClickListener GamePort(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The port config is read again at click time, so the URL used can differ from the
                // config that existed when the tile was built. The click is logged before the URL
                // check, so a null or empty URL is still counted but opens nothing.
                String url = TpGamePortLogic.getinstance().getTpGamePort(activity).getUrl();
                YmengLogUtils.home_game_view(activity, "首页游戏点击数");
                if (url != null && !"".equals(url)) {
                    Intent intent = new Intent(activity, GameWebViewActivity.class);
                    // The URL is passed to GameWebViewActivity under the "TPurl" extra key.
                    intent.putExtra("TPurl", url);
                    activity.startActivity(intent);
                }

            }
        };
    }

    /**
     * 新手一元可做时显示1元提现，否则按新手礼包状态显示新手礼包或联盟任务
     */
    public HomeTaskItem GetFastRecommendItem(final Activity activity) {
        HomeTaskItem fastItem;
        // Chooses the tile as follows. If the novice page can still be done, the stored money
        // state picks the listener: "defult" opens the order detail in gift state, "wait" opens it
        // in waiting state, and anything else is a first click opening the novice page. Otherwise,
        // pack status 0 shows the novice pack, and any other value shows union tasks. For example,
        // status -1, before the server has answered, shows union tasks.
        if (NovicePageLogic.getInstance(BossApplication.getBossApplication()).isCanDoingNovicePage()) {
            // 显示新手一元
            if (NovicePageLogic.getInstance(BossApplication.getBossApplication()).getgetNovicePageMoneyDefult().equals("defult")) {
                //显示有礼物状态
                fastItem = new HomeTaskItem(R.mipmap.icon_home_one, "1元提现", NoviceStatusOrderDefult(activity));
            } else if (NovicePageLogic.getInstance(BossApplication.getBossApplication()).getgetNovicePageMoneyDefult().equals("wait")) {
                //显示等待中状态
                fastItem = new HomeTaskItem(R.mipmap.icon_home_one, "1元提现", NoviceStatusOrderWait(activity));
            } else {
                //显示为首次点击状态
                fastItem = new HomeTaskItem(R.mipmap.icon_home_one, "1元提现", OneCash(activity));
            }

        } else {
            // The status codes are written by HomeRecommendLogic: -1 for unset, 0 for pack not
            // complete, 1 for complete, and 2 for accounts at or below its numeric threshold.
            if (HomeRecommendLogic.getInstance().getLocalNovicePackStatus() == 0) {
                // 显示新手礼包
                fastItem = new HomeTaskItem(R.mipmap.icon_home_pakeage, "新手礼包", NovicePack(activity));
            } else {
                //显示联盟任务
                fastItem = new HomeTaskItem(R.mipmap.icon_home_union, "联盟任务", UnionTask(activity));
            }
        }
        return fastItem;
    }


    /**
     * 有礼状态
     */
    private View.OnClickListener NoviceStatusOrderDefult(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YmengLogUtils.yiyianSecondClick(activity, "第二次点击1元入口");
                // Each novice listener checks isCanDoingNovicePage again at click time, because
                // the tile may have been built before the state changed. If the novice page can no
                // longer be done, the click does nothing beyond any logging done before the check.
                if (NovicePageLogic.getInstance(BossApplication.getBossApplication()).isCanDoingNovicePage()) {
                    Intent intent = new Intent(activity, DuiBaOrderDetailActivity.class);
                    // The "status" extra tells DuiBaOrderDetailActivity which order state to
                    // display.
                    intent.putExtra("status", "defult");//有礼
                    ActivityUtils.startActivity(activity, intent);
                }
            }
        };
    }

    /**
     * 等待状态
     */
    private View.OnClickListener NoviceStatusOrderWait(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NovicePageLogic.getInstance(BossApplication.getBossApplication()).isCanDoingNovicePage()) {
                    Intent intent = new Intent(activity, DuiBaOrderDetailActivity.class);
                    intent.putExtra("status", "wait");//等待中
                    ActivityUtils.startActivity(activity, intent);
                }
            }
        };
    }

    /**
     * 首次点击1元提现
     */
    private View.OnClickListener OneCash(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YmengLogUtils.yiyianFirstClick(activity, "首次1元入口点击");
                if (NovicePageLogic.getInstance(BossApplication.getBossApplication()).isCanDoingNovicePage()) {
                    ActivityUtils.openNovicePage(activity);
                }
            }
        };
    }

    /**
     * 新手礼包
     */
    private View.OnClickListener NovicePack(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(activity, NovicePackageTaskListActivity.class);
                YmengLogUtils.novicePackage(activity, "novicePackage");
            }
        };
    }

    /**
     * 联盟任务
     */
    private View.OnClickListener UnionTask(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoneyTasksActivity.OpenUnionTaskList(activity);
                // Union task clicks are logged through the novicePackage event, told apart only by
                // the "UnionTask" label.
                YmengLogUtils.novicePackage(activity, "UnionTask");

            }
        };
    }

    /**
     * 快速任务 推荐CPA
     */
    public View.OnClickListener OpenTTTask(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the task last saved by UpdateCPAItem. If nothing was saved or the saved
                // JSON fails to parse, the full fast-task list opens instead.
                TTTask ttTask = HomeRecommendLogic.getInstance().getRecommendCPA();
                if (ttTask != null) {
                    TTTaskDetailsActivity.startDetailActivity(activity, ttTask, "daily");
                } else {
                    ActivityUtils.startActivity(activity, TTTaskActivity.class);
                }
            }
        };

    }

    /**
     * 更新首页上的CPA item
     */
    public void UpdateCPAItem(final Activity activity, final ItemCallBack itemCallBack) {
        // Outcome of this method. When CanRecommendCpa is false, or no local tasks exist, the
        // callback gets TYPE_FASTTASK with null right away. Otherwise the local tasks are screened
        // asynchronously, and only the "daily" group is filtered for the recommended slot.
        if (HomeRecommendLogic.getInstance().CanRecommendCpa()) {
            // 能显示推荐，只显示快捷任务逻辑
            List<TTTask> list = SyncTTTaskOperator.getInstance(activity).GetLocalTTTasks();
            if (list != null && !list.isEmpty()) {
                TTTaskScreenLogic.getInstance().ScreenTTTask(activity, list, new TTTaskUILogic.TaskCallBack() {
                    @Override
                    public void onSuccess(Map<String, List<TTTask>> taskMaps, boolean allTask) {
                        List<TTTask> dailyTask = null;
                        if (taskMaps != null) {
                            dailyTask = taskMaps.get("daily");
                        }
                        if (dailyTask != null && !dailyTask.isEmpty()) {
                            List<TTTask> filterTTTaskList = HomeRecommendLogic.getInstance().FilterRecommendCPA(dailyTask);
                            if (filterTTTaskList != null && !filterTTTaskList.isEmpty()) {
                                // Rotates through the filtered tasks, one per call, using an index
                                // stored in shared preferences. For example, with 3 eligible tasks
                                // and a stored 5, the index resets to 0, task 0 is shown and 1 is
                                // stored. The next calls show tasks 1 and 2, storing 2 and 3, and
                                // then 3 resets to 0 again.
                                int saveIndex = BossApplication.getProcessDataSPOperator().getValueByKey(KEY_SP_RECOMMEND_CPA_INDEX, 0);
                                if (saveIndex >= filterTTTaskList.size()) {
                                    saveIndex = 0;
                                }
                                // This tile gets no click listener here, only the chosen task's
                                // icon and name.
                                HomeTaskItem homeTaskItem = new HomeTaskItem(filterTTTaskList.get(saveIndex).getIcon(), filterTTTaskList.get(saveIndex).getName());
                                // The chosen task is saved so that OpenTTTask opens this same task
                                // when clicked.
                                HomeRecommendLogic.getInstance().SaveRecommendCpa(filterTTTaskList.get(saveIndex));
                                BossApplication.getProcessDataSPOperator().putValue(KEY_SP_RECOMMEND_CPA_INDEX, saveIndex + 1);
                                if (itemCallBack != null) {
                                    itemCallBack.onComplete(TYPE_FASTTASK, homeTaskItem);
                                }
                            } else {
                                if (itemCallBack != null) {
                                    itemCallBack.onComplete(TYPE_FASTTASK, null);
                                }
                            }
                        } else {
                            if (itemCallBack != null) {
                                itemCallBack.onComplete(TYPE_FASTTASK, null);
                            }
                        }
                    }


                    @Override
                    public void onFail(String data) {
                    }
                });
            } else {
                if (itemCallBack != null) {
                    itemCallBack.onComplete(TYPE_FASTTASK, null);
                }
            }
        } else {
            // 不能显示推荐，使用原来的快捷任务上
            if (itemCallBack != null) {
                itemCallBack.onComplete(TYPE_FASTTASK, null);
            }
        }
    }


    /**
     * 更新师傅item
     */
    public void UpdateMasterItem(final Activity activity, final ItemCallBack callBack) {
        // VIP status arrives asynchronously from MasterInfoLogic. A VIP gets a "联系师父" tile that
        // opens MasterActivity, and anyone else gets TYPE_MASTER with null.
        MasterInfoLogic.getInstance().isVip(activity, new MasterInfoLogic.VipCallback() {
            @Override
            public void onComplete(boolean isVip) {
                if (isVip) {
                    // 显示联系师父按钮
                    if (callBack != null) {
                        callBack.onComplete(TYPE_MASTER, new HomeTaskItem(R.mipmap.icon_callmaster, "联系师父", CallMaster(activity)));
                    }
                } else {
                    if (callBack != null) {
                        callBack.onComplete(TYPE_MASTER, null);
                    }
                }
            }
        });

    }

    /**
     * 联系师父
     */
    private View.OnClickListener CallMaster(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(activity, MasterActivity.class);
            }
        };

    }

    /**
     * 获取首页item更新的Callback
     */
    public interface ItemCallBack {
        /**
         * type is one of the TYPE_ constants. A null homeTaskItem means there is no replacement
         * tile for that slot.
         */
        void onComplete(String type, HomeTaskItem homeTaskItem);
    }

    /**
     * Holds the next rotation position into the filtered recommended-CPA list. The stored value
     * can exceed the list size, and UpdateCPAItem then wraps it to 0.
     */
    private static final String KEY_SP_RECOMMEND_CPA_INDEX = "KEY_SP_RECOMMEND_CPA_INDEX";
}
