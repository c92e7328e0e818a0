/*
 * Keeps the home screen's recommendation state in process shared-preference data: the last
 * recommended CPA task as JSON, a numeric novice-pack status, and the high-price ad config with
 * its remaining show count. getNetNovicePackStatus asks the server for pack completion, stores the
 * resulting status and may broadcast a home refresh. CanRecommendCpa and HomeItemLogicNew then
 * read that status to choose tiles. FilterRecommendCPA picks the tasks eligible for the
 * recommended slot. GetHPTaskConfig serves the stored ad config, or falls back to the online one,
 * and spends one show each time it returns a config.
 */
package com.evvalio.unlock.boss.client.Logic;

import android.content.Intent;
import android.text.TextUtils;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.obj.AdDialogConfig;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.tt.task.TTTaskScreenLogic;
import com.obvelia.tt.task.obj.TTTask;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeRecommendLogic {

    private static HomeRecommendLogic homeRecommendLogic;

    private HomeRecommendLogic() {
    }

    private final static String TAG = HomeRecommendLogic.class.getSimpleName();

    public static HomeRecommendLogic getInstance() {
        if (homeRecommendLogic == null) {
            homeRecommendLogic = new HomeRecommendLogic();
        }
        return homeRecommendLogic;
    }

    /***************************************************
     * 推荐CPA
     ***************************************************/
    public final static String KEY_SP_RECOMMEND_TASK_CPA = "KEY_SP_RECOMMEND_TASK_CPA";

    /**
     * 读取保存在本地的推荐CPA
     */
    public TTTask getRecommendCPA() {
        TTTask ttTask = null;
        // A null default means no task has been saved yet. A JSON parse error is swallowed and
        // yields null.
        String task = BossApplication.getProcessDataSPOperator().getValueByKey(KEY_SP_RECOMMEND_TASK_CPA, null);
        if (task != null) {
            try {
                ttTask = GsonUtils.loadAs(task, TTTask.class);
            } catch (Exception ex) {
            }
        }
        return ttTask;
    }

    /**
     * 保存推荐CPA
     */
    public void SaveRecommendCpa(final TTTask ttTask) {
        // Overwritten each time UpdateCPAItem rotates to a new task, so only the latest
        // recommendation is kept.
        BossApplication.getProcessDataSPOperator().putValue(KEY_SP_RECOMMEND_TASK_CPA, GsonUtils.toJson(ttTask));
    }


    /**
     * 是否能显示推荐CPA
     * <p/>
     * 如果有新手任务，则显示新手任务
     * 如果没有新手任务则显示推荐CPA
     */
    public boolean CanRecommendCpa() {
        // Returns true only when the novice page cannot be done and the pack status is not 0, i.e.
        // status -1, 1 or 2. These are exactly the cases where GetFastRecommendItem shows the
        // union-task tile.
        if (NovicePageLogic.getInstance(BossApplication.getBossApplication()).isCanDoingNovicePage()) {
            return false;
        } else {
            if (getLocalNovicePackStatus() == 0) {
                return false;
            } else {
                return true;
            }
        }
    }


    /***************************************************
     * 新手礼包
     ***************************************************/
    // 新手礼包状态
    public final static String KEY_SP_NOVICE_PACK_TASK_STATUS = "KEY_SP_NOVICE_PACK_TASK_STATUS";

    /**
     * 获取保存在本地的 新手礼包状态
     */
    public int getLocalNovicePackStatus() {
        // Returns -1 when nothing has been stored, or after cleanLocalRecommend has reset the
        // status.
        return BossApplication.getProcessDataSPOperator().getValueByKey(KEY_SP_NOVICE_PACK_TASK_STATUS, -1);
    }

    /**
     * 保存新手礼包的状态值
     */
    public void saveLocalNovicePackStatus(final boolean isComplete) {
        String tianhao = UserLogic.getInstance(BossApplication.getBossApplication()).getTianHao();
        // The user's tianhao string is parsed as a long; a value that is not a number makes
        // parseLong throw NumberFormatException. Above 4943862, completion decides between 1 and
        // 0. At or below it, 2 is stored regardless. For example, "5000000" with an unfinished
        // pack stores 0 and shows the novice pack; "100" stores 2 and shows union tasks.
        if (Long.parseLong(tianhao) > 4943862) {
            if (isComplete) {
                BossApplication.getProcessDataSPOperator().putValue(KEY_SP_NOVICE_PACK_TASK_STATUS, 1);
            } else {
                BossApplication.getProcessDataSPOperator().putValue(KEY_SP_NOVICE_PACK_TASK_STATUS, 0);
            }
        } else {
            // 天号不超过阈值时统一为2
            BossApplication.getProcessDataSPOperator().putValue(KEY_SP_NOVICE_PACK_TASK_STATUS, 2);
        }
    }

    /**
     * 获取网络新手礼包状态
     */
    public void getNetNovicePackStatus() {
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/task/novice/task_completed", new BossNetOperator.HttpResponseCallback() {
            @Override
            public JSONObject onCreate() {
                return ParamsUtils.getInstance(BossApplication.getBossApplication()).pramsNormal();
            }

            @Override
            public void onSuccess(String jsonData) {
                // The reply is handled only if it is valid JSON containing "notcomplete".
                // Otherwise it is ignored, and so is a JSONException.
                boolean isGood = GsonUtils.isGoodJson(jsonData);
                try {
                    if (isGood) {
                        JSONObject object = new JSONObject(jsonData);
                        if (object.has("notcomplete")) {
                            int notcomplete = object.getInt("notcomplete");
                            // 本地状态为1或2时不发送广播
                            if (getLocalNovicePackStatus() == 1 || getLocalNovicePackStatus() == 2) {
                            } else {
                                //发送广播让首页改变显示
                                BossApplication.getBossApplication().sendBroadcast(new Intent("com.evvalio.unlock.boss.update_home_item"));
                            }
                            // notcomplete equal to 0 counts as complete. Any other number counts
                            // as not complete. The status is saved after the broadcast has been
                            // sent.
                            if (notcomplete == 0) {
                                //说明完成了
                                saveLocalNovicePackStatus(true);
                            } else {
                                saveLocalNovicePackStatus(false);
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 筛选可显示的CPA
     * 已安装的应用需已下载过该任务，且 show_flag 含推荐位
     */
    public List<TTTask> FilterRecommendCPA(final List<TTTask> arrayList) {
        // Keeps tasks in their input order. A null or empty input gives an empty list, never null.
        // Tasks for installed apps must also be recorded as downloaded. Uninstalled ones need only
        // show_flag bit 1.
        List<TTTask> list = new ArrayList<>();
        if (arrayList != null && !arrayList.isEmpty()) {
            for (final TTTask ttTask : arrayList) {
                if (BossApplication.getPhoneUtils().isExistsAppByPkgName(ttTask.getPkg())) {
                    //已安装的应用
                    if (TTTaskScreenLogic.getInstance().isTTTaskDownload(ttTask.getName()) && ttTask.getShow_flag() != 0 && isShowFlag(1, ttTask.getShow_flag())) {
                        list.add(ttTask);
                    }
                } else {
                    //未安装的应用
                    if (ttTask.getShow_flag() != 0 && isShowFlag(1, ttTask.getShow_flag()))
                        list.add(ttTask);
                }
            }
        }
        return list;
    }

    private static boolean isShowFlag(Integer mode, Integer flag) {
        // Tests the bit (1 << mode). For mode 1 the mask is 2, so flag 6 (binary 110) passes and
        // flag 5 (binary 101) fails.
        Integer d = 1 << mode;
        if ((flag & d) == 0) {
            return false;
        }
        return true;
    }


    /**********************************************************************
     * 高价任务--推荐位
     **********************************************************************/
    private static final String KEY_HOME_HP_RECOMMEND = "ad_home_hp";

    //获取高价任务的推荐数据
    public AdDialogConfig GetHPTaskConfig() {
        // While the stored text is valid JSON, only that stored config is considered; the online
        // parameter is read only when it is not. For example, a stored showCount of 3 is returned
        // three times, saved as 2, 1 and 0. The fourth call fails checkConfig and returns null
        // without consulting the online config, until cleanLocalRecommendHp clears the stored
        // value.
        String localRecommendHp = BossApplication.getProcessDataSPOperator().getValueByKey(KEY_HOME_HP_RECOMMEND, "");
        try {
            if (GsonUtils.isGoodJson(localRecommendHp)) {
                AdDialogConfig adDialogConfig = GsonUtils.loadAs(localRecommendHp, AdDialogConfig.class);
                if (checkConfig(adDialogConfig)) {
                    adDialogConfig.setShowCount(adDialogConfig.getShowCount() - 1);
                    updateLocalRecommendHp(GsonUtils.toJson(adDialogConfig));
                    return adDialogConfig;
                }
            } else {
                String onlineConfigParams = OnlineConfigAgent.getInstance().getConfigParams(BossApplication.getBossApplication(), KEY_HOME_HP_RECOMMEND);
                if (GsonUtils.isGoodJson(onlineConfigParams)) {
                    List<AdDialogConfig> adDialogConfigList = GsonUtils.loadAs(onlineConfigParams, new TypeToken<List<AdDialogConfig>>() {
                    }.getType());
                    if (adDialogConfigList != null && adDialogConfigList.size() > 0) {
                        // Only the first config of the online list is used, and it is copied into
                        // local storage with one show already spent.
                        AdDialogConfig adDialogConfig = adDialogConfigList.get(0);
                        if (checkConfig(adDialogConfig)) {
                            adDialogConfig.setShowCount(adDialogConfig.getShowCount() - 1);
                            updateLocalRecommendHp(GsonUtils.toJson(adDialogConfig));
                            return adDialogConfig;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    private boolean checkConfig(AdDialogConfig adDialogConfig) {
        // A config is usable only when it is non-null, has a title and a link, AdDialogConfigLogic
        // accepts the link, and at least one show remains.
        if (adDialogConfig != null
                && !TextUtils.isEmpty(adDialogConfig.getTitle())
                && !TextUtils.isEmpty(adDialogConfig.getLink())
                && AdDialogConfigLogic.getInstance().checkLink(adDialogConfig.getLink())
                && adDialogConfig.getShowCount() > 0) {
            return true;
        }
        return false;
    }

    private void updateLocalRecommendHp(String recommendHp) {
        BossApplication.getProcessDataSPOperator().putValue(KEY_HOME_HP_RECOMMEND, recommendHp);
    }

    public void cleanLocalRecommendHp() {
        updateLocalRecommendHp("");
    }

    //清空本地推荐数据
    public void cleanLocalRecommend() {
        updateLocalRecommendHp("");
        // Resets the novice pack status to -1, the same value as never having been stored, so the
        // home list shows union tasks until the server status is fetched again.
        BossApplication.getProcessDataSPOperator().putValue(KEY_SP_NOVICE_PACK_TASK_STATUS, -1);
    }


    /**
     * Overrides setChanged, which is protected in Observable, to make it public so code outside
     * the Observable can mark it changed.
     */
    class ItemObserver extends Observable {

        @Override
        public void setChanged() {
            super.setChanged();
        }
    }

}
