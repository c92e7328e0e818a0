package com.obvelia.ad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.ADVideoItem;
import com.evvalio.unlock.boss.client.ui.activities.LoadingVideoActivity;
import com.evvalio.unlock.boss.client.ui.views.ADbannerVideoItemView;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;

/**
 * Yumi ads. Yumi serves rewarded video only (YumiMedia, played by LoadingVideoActivity), so both
 * slots show the video entry card; a tap opens LoadingVideoActivity with name "YUMI" and adid.
 */
public class TP_YUMI_Util {

    public static final String TYPE_YUMI = "TYPE_YUMI";
    private static TP_YUMI_Util instance;

    public static TP_YUMI_Util getInstance() {
        if (instance == null) {
            instance = new TP_YUMI_Util();
        }
        return instance;
    }

    /** The card in a native slot (ADRateUtils "YUMI"); reports it as received. */
    public void showYUMI_NativeAd(Activity context, ViewGroup viewGroup, String adId, AdListener listener) {
        show_VideoAd(context, viewGroup, adId, listener);
        if (listener != null) {
            listener.onAdReceive(adId, TYPE_YUMI);
        }
    }

    public void show_VideoAd(final Activity context, ViewGroup viewGroup, final String adId, AdListener listener) {
        ADbannerVideoItemView simpleItem = new ADbannerVideoItemView();
        View simpleView = simpleItem.getADbannerVideoItemView(context);
        simpleItem.initItemView(simpleView, new ADVideoItem(R.mipmap.yumi_ksp, "小鱼", "看视频，轻松赚钱", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoadingVideoActivity.class);
                intent.putExtra("name", LoadingVideoActivity.YUMI);
                intent.putExtra("adid", adId);
                ActivityUtils.startActivity(context, intent);
            }
        }));
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            viewGroup.addView(simpleView);
        }
    }
}
