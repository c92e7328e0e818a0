/*
 * Picks which ad dialog to show by rotating through a locally stored JSON list of AdDialogConfig
 * entries, each of which has a remaining show count. getAdPicList builds the list from filtered
 * Umeng online config plus the DuibaAdConfigLogic entries. The list and a rotation index are saved
 * under two process-data keys, and each call to getCurrentShowAdDialogConfig uses up one show.
 * goToDetail routes the chosen entry by its link, and cleanLocalAdDialogConfigList clears both
 * keys so that the next pick rebuilds the list.
 */
package com.evvalio.unlock.boss.client.Logic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.obj.AdDialogConfig;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.List;

public class AdDialogConfigLogic {

    private static AdDialogConfigLogic instance = null;

    public static AdDialogConfigLogic getInstance() {
        if (instance == null) {
            instance = new AdDialogConfigLogic();
        }
        return instance;
    }

    public AdDialogConfig getCurrentShowAdDialogConfig(Context context) {
        String value = BossApplication.getProcessDataSPOperator().getValueByKey("ad_dialog_config", "");
        int indicator = BossApplication.getProcessDataSPOperator().getValueByKey("adDialogCongigIndicator", 0);
        // An empty stored value triggers a rebuild from online config and resets the index to 0.
        // Later calls reuse the saved list until cleanLocalAdDialogConfigList clears it.
        if (TextUtils.isEmpty(value)) {
            initLocalAdDialogConfigList(context);
            value = BossApplication.getProcessDataSPOperator().getValueByKey("ad_dialog_config", "");
        }
        try {
            List<AdDialogConfig> listObj = GsonUtils.loadAs(value, new TypeToken<List<AdDialogConfig>>() {
            }.getType());
            if (listObj != null && !listObj.isEmpty()) {
                // If the saved index is beyond the list, this throws and the catch returns null.
                AdDialogConfig result = listObj.get(indicator);
                // The entry at the index has no shows left, so scan forward from it, then wrap
                // from 0. With counts [0,2,1] and index 0, entry 1 is chosen: the saved list
                // becomes [0,1,1], the returned entry still reports 2, and the index moves to 2.
                if (result.getShowCount() <= 0) {
                    result = null;
                    for (int i = indicator; i < listObj.size(); i++) {
                        if (listObj.get(i).getShowCount() <= 0) {
                            continue;
                        }
                        result = listObj.get(i);
                        indicator = i;
                        // 保存减少后的剩余次数, 返回的对象保留原次数
                        result.setShowCount(result.getShowCount() - 1);
                        listObj.set(indicator, result);
                        updateLocalAdDialogConfigList(GsonUtils.toJson(listObj));
                        result.setShowCount(result.getShowCount() + 1);
                        break;
                    }

                    // Reached only when nothing from the index to the end has shows left. If the
                    // wrap finds none either, null is returned, but the index still advances.
                    if (result == null) {
                        for (int i = 0; i < indicator; i++) {
                            if (listObj.get(i).getShowCount() <= 0) {
                                continue;
                            }
                            result = listObj.get(i);
                            indicator = i;
                            result.setShowCount(result.getShowCount() - 1);
                            listObj.set(indicator, result);
                            updateLocalAdDialogConfigList(GsonUtils.toJson(listObj));
                            result.setShowCount(result.getShowCount() + 1);
                            break;
                        }
                    }
                } else {
                    result.setShowCount(result.getShowCount() - 1);
                    listObj.set(indicator, result);
                    updateLocalAdDialogConfigList(GsonUtils.toJson(listObj));
                    result.setShowCount(result.getShowCount() + 1);
                }
                // Step past the chosen or exhausted entry, wrapping to 0 at the end, so the next
                // call starts at the following entry.
                indicator++;
                if (indicator < 0 || indicator >= listObj.size()) {
                    indicator = 0;
                }
                BossApplication.getProcessDataSPOperator().putValue("adDialogCongigIndicator", indicator);
                return result;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * 获取弹窗广告配置集合
     */
    public List<AdDialogConfig> getAdPicList(Context context) {
        // An entry is dropped if it lacks a title, content, link, click or image, if its click is
        // digits only, or if checkLink rejects its link. A parse failure drops all online entries,
        // but the Duiba entries are still appended.
        String picJsonList = OnlineConfigAgent.getInstance().getConfigParams(context, "ad_dialog_config");
        List<AdDialogConfig> listResult = new ArrayList<AdDialogConfig>();

        try {
            List<AdDialogConfig> listObj = GsonUtils.loadAs(picJsonList, new TypeToken<List<AdDialogConfig>>() {
            }.getType());
            if (listObj != null && listObj.size() > 0) {
                for (AdDialogConfig obj : listObj) {
                    if (obj == null || TextUtils.isEmpty(obj.getTitle())
                            || TextUtils.isEmpty(obj.getContent())
                            || TextUtils.isEmpty(obj.getLink())
                            || TextUtils.isEmpty(obj.getClick()) || TextUtils.isDigitsOnly(obj.getClick())
                            || !checkLink(obj.getLink())
                            || TextUtils.isEmpty(obj.getImage())) {
                        continue;
                    }
                    listResult.add(obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            listResult = new ArrayList<AdDialogConfig>();
        }
        listResult.addAll(DuibaAdConfigLogic.getInstance().getAdDialogConfigList(context));
        return listResult;
    }

    public boolean checkLink(String link) {
        // Accepts the bare task keyword, the keyword followed by a dash and at least one more
        // character, or any link starting with http.
        return (link.equals("高价任务")
                || (link.startsWith("高价任务-") && link.length() >= 6)
                || link.startsWith("http"));
    }

    /**
     * 跳转到详情页做跳转处理
     */
    public void goToDetail(Activity activity, AdDialogConfig adDialogConfig, String from) {
        String link = adDialogConfig.getLink();
        // The dash form is tested first because the plain prefix test also matches it. For
        // "高价任务-42" (length 7), substring(5) passes "42"; exactly "高价任务-" (length 5) falls through
        // to the task list.
        if (link.startsWith("高价任务-") && link.length() >= 6)//跳转高价
            MoneyTasksActivity.openHighPriceTaskDetail(activity, link.substring(5));
        else if (link.startsWith("高价任务"))//跳转高价
            MoneyTasksActivity.OpenHighPriceTaskList(activity);
        else if (link.startsWith("http"))//跳转web或应用
        {
            // Links with this fixed prefix go through DuiBaLogic together with the caller's from
            // value; other http links open in the web notice page.
            if (link.startsWith("http://www.duiba.com.cn/"))//如果是兑吧链接
                new DuiBaLogic().open(activity, link, from);//走兑吧逻辑
            else
                NoticeWebActivity.startNoticeWeb(activity, adDialogConfig.getTitle(), adDialogConfig.getLink());//跳转到web
        }
    }

    /**
     * 用在线配置初始化本地广告列表, 并重置指示位置
     *
     * @param context
     */
    public void initLocalAdDialogConfigList(Context context) {
        List<AdDialogConfig> list = getAdPicList(context);
        updateLocalAdDialogConfigList(GsonUtils.toJson(list));
        // The index is reset because the new list may be shorter than the one the old index
        // pointed into.
        BossApplication.getProcessDataSPOperator().putValue("adDialogCongigIndicator", 0);
    }

    /**
     * 保存本地列表
     *
     * @param value
     */
    private void updateLocalAdDialogConfigList(String value) {
        BossApplication.getProcessDataSPOperator().putValue("ad_dialog_config", value);
    }

    public void cleanLocalAdDialogConfigList() {
        updateLocalAdDialogConfigList("");
        BossApplication.getProcessDataSPOperator().putValue("adDialogCongigIndicator", 0);
    }
}
