/*
 * Lists the installed app markets the app can present, each with an icon, display name and
 * package. getphoneMarket turns the resolve results from PhoneUtils.openMarketList into
 * PhoneMarket entries for six recognised package names. getmarket then reorders those entries into
 * a fixed name order for display.
 */
package com.evvalio.unlock.boss.utils;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.obj.PhoneMarket;
import com.obvelia.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class BossPhoneMarket {
    private static BossPhoneMarket bossPhoneMarket;

    /**
     * Lazily created singleton that holds no state of its own, so any caller's context works.
     */
    public static BossPhoneMarket getInstance() {
        if (bossPhoneMarket == null) {
            bossPhoneMarket = new BossPhoneMarket();
        }
        return bossPhoneMarket;
    }


    public List<PhoneMarket> getphoneMarket(Context context) {
        context.getPackageManager();
        List<PhoneMarket> list = new ArrayList<PhoneMarket>();
        // A null result gives an empty list, and any entry whose package matches none of the six
        // cases is skipped.
        List<ResolveInfo> marketApps = PhoneUtils.getInstance(context).openMarketList();
        if (marketApps != null) {
            for (int i = 0; i < marketApps.size(); i++) {
                ResolveInfo ri = null;
                ri = marketApps.get(i);
                PhoneMarket phoneMarket = new PhoneMarket();
                // Each case sets a drawable, a name and the package; a package that resolves more
                // than once yields one entry per resolve result.
                switch (ri.activityInfo.packageName){
                    case "com.tencent.android.qqdownloader":
                        phoneMarket.setLcon(R.drawable.marketdialog_1);
                        phoneMarket.setName("应用宝");
                        phoneMarket.setMarketPackage(ri.activityInfo.packageName);
                        list.add(phoneMarket);
                        break;
                    case "com.pp.assistant":
                        phoneMarket.setLcon(R.drawable.marketdialog_2);
                        phoneMarket.setName("PP助手");
                        phoneMarket.setMarketPackage(ri.activityInfo.packageName);
                        list.add(phoneMarket);
                        break;
                    case "com.baidu.appsearch":
                        phoneMarket.setLcon(R.drawable.marketdialog_3);
                        phoneMarket.setName("百度助手");
                        phoneMarket.setMarketPackage(ri.activityInfo.packageName);
                        list.add(phoneMarket);
                        break;
                    case "com.sogou.androidtool":
                        phoneMarket.setLcon(R.drawable.marketdialog_4);
                        phoneMarket.setName("搜狗助手");
                        phoneMarket.setMarketPackage(ri.activityInfo.packageName);
                        list.add(phoneMarket);
                        break;
                    case "com.meizu.mstore":
                        phoneMarket.setLcon(R.drawable.marketdialog_5);
                        phoneMarket.setName("魅族助手");
                        phoneMarket.setMarketPackage(ri.activityInfo.packageName);
                        list.add(phoneMarket);
                        break;
                    case "com.lenovo.leos.appstore":
                        phoneMarket.setLcon(R.drawable.marketdialog_6);
                        phoneMarket.setName("联想助手");
                        phoneMarket.setMarketPackage(ri.activityInfo.packageName);
                        list.add(phoneMarket);
                        break;
                    default:
                        break;
                }
            }
        }
        return list;
    }
    public List<PhoneMarket> getmarket(Context context){
        List<PhoneMarket> list = new ArrayList<PhoneMarket>();
        List<PhoneMarket> market = BossPhoneMarket.getInstance().getphoneMarket(context);
        // Fixed display order; these names must match the names set in getphoneMarket exactly, or
        // the matching entries are dropped.
        List<String> marketname = new ArrayList<String>();
        marketname.add("应用宝");
        marketname.add("PP助手");
        marketname.add("百度助手");
        marketname.add("搜狗助手");
        marketname.add("魅族助手");
        marketname.add("联想助手");

        // The outer loop runs over the order list, so the output follows it whatever the resolve
        // order. If the third name's package resolves before the first name's, the first name's
        // entry still comes first.
        for(int j=0;j<marketname.size();j++){
            for(int i=0;i<market.size();i++){
                if(marketname.get(j).equals(market.get(i).getName())){
                    list.add(market.get(i));
                }
            }
        }
        return list;
    }
}
