package com.evvalio.unlock.boss.client.Logic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.obvelia.common.utils.NetUtils;

/**
 * Opens the points-mall exchange-record page through a login URL from DuiBaLogic.
 */
public class ExchangeRecordLogic {

    private Context context;

    private static ExchangeRecordLogic instance;

    private DuiBaLogic duiBaLogic;

    /**
     * The singleton uses the Context given on the latest call.
     */
    public static ExchangeRecordLogic getInstance(Context c){
        if (instance == null){
            instance = new ExchangeRecordLogic(c);
        }else{
            instance.context = c;
        }
        return instance;
    }

    public ExchangeRecordLogic(Context c){
        context = c;
    }

    public void loadData(){
        if (NetUtils.getInstance(context).hasNetWork()) {
        		if(duiBaLogic==null){
        				duiBaLogic = new DuiBaLogic();
        		}
            // The context is cast to Activity, so the latest getInstance call must pass an
            // Activity. The visit is logged as ad_order.
            duiBaLogic.getUrl((Activity) context,"http://www.duiba.com.cn/crecord/record",new DuiBaLogic.Callback() {
                @Override
                public void onComplete(String url) {
                   // An empty URL gets the same toast as having no network.
                   if(TextUtils.isEmpty(url)){
                       BossApplication.showToast(context
                               .getString(R.string.client_no_net_info));
                   }else{
                       duiBaLogic.openPage((Activity) context, url, "ad_order");
                   }
                }
            });
        }else{
            BossApplication.showToast(context
                    .getString(R.string.client_no_net_info));
        }
    }
}
