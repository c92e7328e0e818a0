package com.evvalio.unlock.boss.client.Logic;

import android.content.Context;
import android.text.TextUtils;

import com.evvalio.unlock.boss.client.obj.AdDialogConfig;
import com.evvalio.unlock.boss.client.obj.DuiBaAdConfig;
import com.evvalio.unlock.boss.client.obj.HomeAdConfig;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the online config parameter ad_duiba_config as a JSON list of DuiBaAdConfig and filters it
 * into home entries or dialog ad entries.
 */
public class DuibaAdConfigLogic {

    private static DuibaAdConfigLogic instance = null;

    public static DuibaAdConfigLogic getInstance() {
        if (instance == null) {
            instance = new DuibaAdConfigLogic();
        }
        return instance;
    }

    /**
     * 获取包含在home中的，兑吧广告的设置信息
     * @param context
     * @return
     */
    public List<HomeAdConfig> getHomeAdConfigList(Context context){
        String json = OnlineConfigAgent.getInstance().getConfigParams(context,"ad_duiba_config");
        List<HomeAdConfig> homeAdConfigList = new ArrayList<>();
        try {
            // A missing or malformed config, or any other exception, is caught below. The method
            // then returns an empty list, never null.
            List<DuiBaAdConfig> adConfigListTmp = GsonUtils.loadAs(json,new TypeToken<List<DuiBaAdConfig>>(){}.getType());
            if(adConfigListTmp!=null && adConfigListTmp.size()>0){
                for(DuiBaAdConfig duiBaAdConfig:adConfigListTmp){
                    String redirect = duiBaAdConfig.getRedirect();
                    // Entries without a redirect are skipped because the redirect becomes the ad's
                    // target.
                    if(TextUtils.isEmpty(redirect)){
                        continue;
                    }
                    HomeAdConfig homeAdConfig = duiBaAdConfig.getAd_home();
                    if(homeAdConfig!=null && !TextUtils.isEmpty(homeAdConfig.getAd())){
                        // The entry is tagged with the duiba open type and given the redirect as
                        // its content. An entry with no ad value is dropped.
                        homeAdConfig.setOpenType(DuiBaLogic.KEY_DUIBA);
                        homeAdConfig.setContent(redirect);
                        homeAdConfigList.add(homeAdConfig);
                    }

                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return homeAdConfigList;
    }

    /**
     * 获取包含在弹出广告中，兑吧广告配置信息
     * @param context
     * @return
     */
    public List<AdDialogConfig> getAdDialogConfigList(Context context){
        String json = OnlineConfigAgent.getInstance().getConfigParams(context,"ad_duiba_config");
        List<AdDialogConfig> adDialogConfigList = new ArrayList<>();
        try {
            List<DuiBaAdConfig> adConfigListTmp = GsonUtils.loadAs(json,new TypeToken<List<DuiBaAdConfig>>(){}.getType());
            if(adConfigListTmp!=null && adConfigListTmp.size()>0){
                for(DuiBaAdConfig duiBaAdConfig:adConfigListTmp){
                    String redirect = duiBaAdConfig.getRedirect();
                    if(TextUtils.isEmpty(redirect)){
                        continue;
                    }
                    AdDialogConfig adDialogConfig = duiBaAdConfig.getAd_dialog_config();
                    // A dialog entry needs a non-empty title, content and image, and a showCount
                    // of zero or more. Otherwise it is skipped.
                    if(adDialogConfig==null || TextUtils.isEmpty(adDialogConfig.getTitle())
                            || TextUtils.isEmpty(adDialogConfig.getContent())||TextUtils.isEmpty(adDialogConfig.getImage())
                            || adDialogConfig.getShowCount()<0){
                        continue;
                    }
                    // The redirect replaces whatever link the config entry carried.
                    adDialogConfig.setLink(redirect);
                    adDialogConfigList.add(adDialogConfig);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return adDialogConfigList;
    }
}
