/*
 * Routes requests to open task or offer screens, called walls here, by a type string, and supplies
 * the ranked list of walls to display. One lazily created instance holds an IntegralWallOperator
 * that is loaded by reflection. When that class cannot be loaded, the operator stays null, the
 * wall helpers do nothing and getRankWallList returns null. getNetWallRank fetches the ranking,
 * parses it into WallObj items and caches them as JSON in the process DB. getRankWallList prefers
 * that cache and falls back to a built-in list while starting a fetch. openWall initializes on
 * demand, dispatches on the type and, for several walls, also starts the reminder dialog.
 */
package com.evvalio.unlock.boss.client.integralwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;
import com.evvalio.unlock.boss.client.ui.activities.SimpleMakeMoneyActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.VShareActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.integralwall.IntegralWallOperator;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.tt.task.ui.TTTaskActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralWallLogic {
    private static final String TAG = IntegralWallLogic.class.getSimpleName();

    /**
     * These strings are the values openWall switches on and the types stored in each WallObj.
     */
    public final static String TYPE_WALL_XL = "TYPE_XL";//限时任务

    /**
     * Opens TTTaskActivity with no extras, unlike TYPE_WALL_XL, which adds openType.
     */
    public final static String TYPE_WALL_XT = "TYPE_XT";
    public final static String TYPE_WALL_DR = "TYPE_DR";//点乐
    public final static String TYPE_WALL_DAOW = "TYPE_DAOW";//多盟
    public final static String TYPE_WALL_YM = "TYPE_YM";//有米
    public final static String TYPE_WALL_WP = "TYPE_WP";//玩铺
    public final static String TYPE_WALL_XC = "TYPE_XC";//点才
    public final static String TYPE_WALL_KY = "TYPE_KY";//小友
    public final static String TYPE_WALL_FENX = "TYPE_WALL_FENX";// 分享
    public final static String TYPE_WALL_HP = "TYPE_HP";// 高价
    /**
     * This constant has the same value as TYPE_WALL_KY, so openWall handles it in the KY case.
     */
    public final static String TYPE_WALL_QM = "TYPE_KY";//趣米

    /**
     * These three types come from getRankWallListForLock, and openWall sends them to
     * SimpleMakeMoneyActivity with a label.
     */
    public final static String TYPE_WALL_KANZHUAN = "TYPE_WALL_KANZHUAN";
    public final static String TYPE_WALL_KANKAN = "TYPE_WALL_KANKAN";
    public final static String TYPE_WALL_DIANZHUAN = "TYPE_WALL_DIANZHUAN";
    public final static String TYPE_WALL_QUMI = "TYPE_WALL_QUMI";// 小趣


    // 广告墙实现对象
    private IntegralWallOperator integralWallOperator = null;
    /**
     * Becomes true only after an operator is found and initialized. While loading keeps failing,
     * every openWall call tries initWall again.
     */
    private boolean isInit = false;
    private static IntegralWallLogic integralWallLogic;

    private static boolean isYMCanShow = false;
    private WallCloseListen wallCloseListen;
    /**
     * Read once in the constructor, so it holds the user id from the first getInstance call.
     * initWall instead reads the id fresh each time.
     */
    private String uid;

    private IntegralWallLogic() {
        uid = UserLogic.getInstance(BossApplication.getInstance()).getUserId();
    }

    /**
     * The first call builds the instance, and later calls return that same object.
     */
    public static IntegralWallLogic getInstance() {
        if (integralWallLogic == null) {
            integralWallLogic = new IntegralWallLogic();
        }
        return integralWallLogic;
    }

    /**
     * The operator is initialized with the current user id. isInit is set only when the reflective
     * load succeeded.
     */
    public void initWall(Context context) {
        integralWallOperator = getIntegralWallOperator(context);
        if (integralWallOperator != null) {
            integralWallOperator.initWall(context, UserLogic.getInstance(context).getUserId());
            isInit = true;
        }
    }

    /**
     * Loads the implementation class by its fully qualified name through the context's class
     * loader and needs a no-argument constructor. Each of the three caught exceptions leaves the
     * field null. A successful load is cached, so reflection runs only until it first succeeds.
     */
    private IntegralWallOperator getIntegralWallOperator(Context context) {
        if (integralWallOperator == null) {
            try {
                Class<?> clazz = context.getClassLoader().loadClass("com.obvelia.integralwall.BossLockIntegralWallOperator");
                integralWallOperator = (IntegralWallOperator) clazz.newInstance();
            } catch (IllegalAccessException e) {
            } catch (InstantiationException e) {
            } catch (ClassNotFoundException e) {
            }
        }
        return integralWallOperator;
    }

    /**
     * These helpers each pass one type constant and true to the operator, and do nothing while it
     * is null.
     */
    private void openDRWall(final Activity context) {
        if (integralWallOperator != null) {
            integralWallOperator.showWallFromType(context, TYPE_WALL_DR, true);
        }
    }

    private void openDAOWWall(final Activity context) {
        if (integralWallOperator != null) {
            integralWallOperator.showWallFromType(context, TYPE_WALL_DAOW, true);
        }
    }

    private void openKYWall(final Activity context) {
        if (integralWallOperator != null) {
            integralWallOperator.showWallFromType(context, TYPE_WALL_KY, true);
        }
    }

    /**
     * Only type 1 passes true; any other value passes false. Both WallObj overloads of openWall
     * pass 0, so they always reach the false branch.
     */
    private void openWPWall(Context context, int type) {
        if (integralWallOperator != null) {
            if (type == 1) {
                integralWallOperator.showWallFromType(context, TYPE_WALL_WP, true);
            } else {
                integralWallOperator.showWallFromType(context, TYPE_WALL_WP, false);

            }
        }
    }

    /**
     * Tears down the operator by passing the given context to destory. destory() does the same
     * with a null context.
     */
    public void exitYMSDK(Context context) {
        if (integralWallOperator != null) {
            integralWallOperator.destory(context);
        }
    }

    private void openYMWall(Context context) {
        if (integralWallOperator != null) {
            integralWallOperator.showWallFromType(context, TYPE_WALL_YM, true);
        }
    }

    private void openXCWall(Context context) {
        if (integralWallOperator != null) {
            integralWallOperator.showWallFromType(context, TYPE_WALL_XC, true);
        }
    }

    private void openQUMIWall(Context context) {
        if (integralWallOperator != null) {
            integralWallOperator.showWallFromType(context, TYPE_WALL_QUMI, true);
        }
    }

    // 任务列表排序
    public void getNetWallRank(final CallBack callBack) {
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/task/shelf/third_party/list", new BossNetOperator.HttpResponseCallback() {
            @Override
            public JSONObject onCreate() {
                return ParamsUtils.getInstance(BossApplication.getInstance()).pramsNormal();
            }

            @Override
            public void onSuccess(String jsonData) {
                List<WallObj> wallObjs = getRankListFromJson(jsonData);
                if (wallObjs != null && !wallObjs.isEmpty()) {
                    BossApplication.getProcessDataDBOperator().putValue("db_key_wall_rank_list", GsonUtils.toJson(wallObjs));
                }
                if (callBack != null) {
                    callBack.onSuccess(jsonData);
                }
            }

            @Override
            public void onFailure(String erroInfo) {
                if (callBack != null) {
                    callBack.onFailed(erroInfo);
                }
            }
        });
    }

    /**
     * Keeps the server's order, which becomes the display rank. A missing "tasks" key yields an
     * empty list. A JSONException stops the loop but keeps the entries already added. For tasks [A
     * valid, B without "gain", C valid], the result is [A]. Names with no known mapping are
     * skipped.
     */
    public List<WallObj> getRankListFromJson(String json) {
        List<WallObj> result = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("tasks")) {
                JSONArray jsonArray = jsonObject.getJSONArray("tasks");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObject = jsonArray.getJSONObject(i);
                    String name = jObject.getString("name");
                    String descr = jObject.getString("descr");
                    int gain = jObject.getInt("gain");
                    WallObj wallObj = getWallObjFromName(name, descr, gain);
                    if (wallObj != null) {
                        result.add(wallObj);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The server name picks the display string, icon and type, while the server supplies descr and
     * gain. Any other name returns null, and the caller drops it.
     */
    private WallObj getWallObjFromName(String name, String descr, int gain) {
        Context context = BossApplication.getInstance();
        switch (name) {
            case "小点":
                return new WallObj(context.getString(R.string.wall_dr), R.mipmap.icon_makemoney_dianle, descr, TYPE_WALL_DR, gain);
            case "小盟":
                return new WallObj(context.getString(R.string.wall_daow), R.mipmap.icon_makemoney_duomeng, descr, TYPE_WALL_DAOW, gain);
            case "小米":
                return new WallObj(context.getString(R.string.wall_ym), R.mipmap.icon_makemoney_youmi, descr, TYPE_WALL_YM, gain);
            case "小万":
                return new WallObj(context.getString(R.string.wall_wp), R.mipmap.icon_makemoney_wanpu, descr, TYPE_WALL_WP, gain);
            case "小财":
                return new WallObj(context.getString(R.string.wall_xc), R.mipmap.icon_makemoney_diancai, descr, TYPE_WALL_XC, gain);
            case "小友":
                return new WallObj(context.getString(R.string.wall_ky), R.mipmap.icon_makemoney_xiaoyou, descr, TYPE_WALL_KY, gain);
            case "微加":
                return new WallObj(context.getString(R.string.wall_fenx), R.mipmap.icon_makemoney_weijia, descr, TYPE_WALL_FENX, gain);
            case "小趣":
                return new WallObj(context.getString(R.string.wall_qm), R.mipmap.icon_makemoney_xiaoqu, descr, TYPE_WALL_QUMI, gain);
            default:
                return null;
        }
    }

    /**
     * Stores the current time in milliseconds under the SP key as the moment of the last
     * successful list update.
     */
    public void updateRankWallListSuc() {
        BossApplication.getProcessDataSPOperator().putValue("sp_key_update_wall_list_suc", System.currentTimeMillis());
    }

    // 获取排行榜列表
    public List<WallObj> getRankWallList() {
        List<WallObj> wallObjs;
        Context context = BossApplication.getInstance();
        if (integralWallOperator == null) {
            wallObjs = null;
        } else {
            wallObjs = getDefaultWallList(context);
            String json = BossApplication.getProcessDataDBOperator().getValueByKey("db_key_wall_rank_list", "");
            if (GsonUtils.isGoodJson(json)) {
                try {
                    wallObjs = GsonUtils.loadAs(json, new TypeToken<List<WallObj>>() {
                    }.getType());
                } catch (Exception e) {

                }
            } else {
                getNetWallRank(null);
            }
        }

        return wallObjs;
    }

    /**
     * Returns a fixed three-item list with a gain of 5000 each, whatever the operator or cache
     * holds.
     */
    public List<WallObj> getRankWallListForLock() {
        List<WallObj> list = new ArrayList<>();
        list.add(new WallObj(BossApplication.getInstance().getString(R.string.wall_kz), R.mipmap.icon_makemoney_kanzhuan, "看看就给钱", TYPE_WALL_KANZHUAN, 5000));
        list.add(new WallObj(BossApplication.getInstance().getString(R.string.wall_kk), R.mipmap.icon_makemoney_kankan, "看看就给钱", TYPE_WALL_KANKAN, 5000));
        list.add(new WallObj(BossApplication.getInstance().getString(R.string.wall_dz), R.mipmap.icon_makemoney_dianzhuan, "点击就给钱", TYPE_WALL_DIANZHUAN, 5000));

        return list;
    }

    // 默认的 排行榜数据 从线上拉取，失败的话 调用本地
    private List<WallObj> getDefaultWallList(Context context) {
        List<WallObj> list = new ArrayList<>();
        list.add(new WallObj(context.getString(R.string.wall_daow), R.mipmap.icon_makemoney_duomeng, context.getString(R.string.integral_wall_normal_content), TYPE_WALL_DAOW, 1000));
        list.add(new WallObj(context.getString(R.string.wall_dr), R.mipmap.icon_makemoney_dianle, context.getString(R.string.integral_wall_normal_content), TYPE_WALL_DR, 1000));
        list.add(new WallObj(context.getString(R.string.wall_ym), R.mipmap.icon_makemoney_youmi, context.getString(R.string.integral_wall_normal_content), TYPE_WALL_YM, 1000));
        list.add(new WallObj(context.getString(R.string.wall_wp), R.mipmap.icon_makemoney_wanpu, context.getString(R.string.integral_wall_normal_content), TYPE_WALL_WP, 1000));
        list.add(new WallObj(context.getString(R.string.wall_xc), R.mipmap.icon_makemoney_diancai, context.getString(R.string.integral_wall_normal_content), TYPE_WALL_XC, 1000));
        list.add(new WallObj(context.getString(R.string.wall_ky), R.mipmap.icon_makemoney_xiaoyou, context.getString(R.string.integral_wall_normal_content), TYPE_WALL_KY, 1000));
        list.add(new WallObj(context.getString(R.string.wall_qm), R.mipmap.icon_makemoney_xiaoqu, context.getString(R.string.integral_wall_normal_content), TYPE_WALL_QUMI, 1000));
        list.add(new WallObj(context.getString(R.string.wall_fenx), R.mipmap.icon_makemoney_weijia, context.getString(R.string.integral_wall_normal_content), TYPE_WALL_FENX, 4000));
        return list;
    }

    /**
     * Opens the wall stored in the WallObj with WPType 0 and keeps the given listener.
     */
    public void openWall(final Activity context, WallObj wallObj, WallCloseListen listen) {
        if (!isInit)
            initWall(context);
        openWall(0, context, wallObj.getType(), listen);
    }

    /**
     * Logs a "locker" visit first, then opens with WPType 0. Passing null clears any listener kept
     * by an earlier call.
     */
    public void openWall(final Activity context, WallObj wallObj) {
        if (!isInit)
            initWall(context);
        YmengLogUtils.easytask_visit(context, "locker");
        openWall(0, context, wallObj.getType(), null);
    }

    public void destory() {
        if (integralWallOperator != null) {
            // Passes a null context to the operator's destory.
            integralWallOperator.destory(null);
        }
    }

    /**
     * The listener field is replaced on every call, even with null. For DAOW, DR, YM, WP and KY,
     * the wall opens first and then the reminder activity starts with that wall's display string.
     * The reminder appears only if that string matches a name its switch knows. XC and QUMI open
     * without a reminder, and unknown types do nothing. Any exception, including the one from
     * switching on a null name, is swallowed, so nothing opens.
     */
    public void openWall(int WPType, final Activity context, String name, WallCloseListen wallCloseListen) {
        if (!isInit) {
            initWall(context);
        }
        this.wallCloseListen = wallCloseListen;
        try {
            switch (name) {
                case IntegralWallLogic.TYPE_WALL_DAOW:

                    openDAOWWall(context);
                    IntegralReminderDialogActivity.openIntegralReminderDialogActivity(context, context.getString(R.string.wall_daow));

                    break;
                case IntegralWallLogic.TYPE_WALL_DR:
                    openDRWall(context);
                    IntegralReminderDialogActivity.openIntegralReminderDialogActivity(context, context.getString(R.string.wall_dr));

                    break;
                case IntegralWallLogic.TYPE_WALL_YM:
                    openYMWall(context);
                    IntegralReminderDialogActivity.openIntegralReminderDialogActivity(context, context.getString(R.string.wall_ym));

                    break;
                case IntegralWallLogic.TYPE_WALL_XT:
                    openTTTask(context);
                    break;
                case IntegralWallLogic.TYPE_WALL_WP:
                    openWPWall(context, WPType);
                    IntegralReminderDialogActivity.openIntegralReminderDialogActivity(context, context.getString(R.string.wall_wp));

                    break;
                case IntegralWallLogic.TYPE_WALL_XC:
                    openXCWall(context);

                    break;
                case IntegralWallLogic.TYPE_WALL_KY:
                    openKYWall(context);
                    IntegralReminderDialogActivity.openIntegralReminderDialogActivity(context, context.getString(R.string.wall_ky));
                    break;
                case IntegralWallLogic.TYPE_WALL_HP:
                    openHighPrice(context);
                    break;
                case TYPE_WALL_XL:
                    openLimitedTask(context);
                    break;
                case TYPE_WALL_KANZHUAN:
                    ActivityUtils.startEasyMoney(context, SimpleMakeMoneyActivity.class, "看赚");
                    break;
                case TYPE_WALL_KANKAN:
                    ActivityUtils.startEasyMoney(context, SimpleMakeMoneyActivity.class, "看看");
                    break;
                case TYPE_WALL_DIANZHUAN:
                    ActivityUtils.startEasyMoney(context, SimpleMakeMoneyActivity.class, "点赚");
                    break;
                case TYPE_WALL_FENX:
                    ActivityUtils.startActivity(context, VShareActivity.class);
                    break;
                case TYPE_WALL_QUMI:
                    openQUMIWall(context);
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Sends openType "limitedTask" so TTTaskActivity can tell this entry apart from openTTTask,
     * which starts it without extras.
     */
    private void openLimitedTask(final Activity context) {
        Intent intent = new Intent(context, TTTaskActivity.class);
        intent.putExtra("openType", "limitedTask");
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * Delegates to MoneyTasksActivity's static opener.
     */
    private void openHighPrice(Activity context) {
        MoneyTasksActivity.OpenHighPriceTaskList(context);
    }

    /**
     * openWall stores this listener, and its callback receives a wall name.
     */
    public interface WallCloseListen {
        void onWallCloseListen(String wallName);
    }

    /**
     * onSuccess gets the raw response text, and onFailed gets the error text from the network
     * layer.
     */
    public interface CallBack {
        void onSuccess(String msg);

        void onFailed(String msg);
    }

    /**
     * Starts TTTaskActivity with no extras, which is the TYPE_WALL_XT route.
     */
    private void openTTTask(final Activity context) {
        ActivityUtils.startActivity(context, TTTaskActivity.class);
    }
}
