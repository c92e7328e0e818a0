/*
 * Lists articles read from the online config parameter boss_college, which Gson parses into
 * BossCollegeInfo entries. Entries with an icon fill the list through BossCollegeAdapter, and
 * entries with an ad image feed a NetworkImageIndicatorView banner at the top. A tap on either
 * opens BossCollegeWebActivity with that entry's content, title and qq. loaddata must run before
 * initview, which binds nothing when the parsed list is null.
 */
package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.ui.views.imageIndicator.ImageIndicatorView;
import com.evvalio.unlock.boss.client.ui.views.imageIndicator.NetworkImageIndicatorView;
import com.evvalio.unlock.boss.obj.BossCollegeInfo;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.List;

public class BossCollegeActivity extends TopBaseActivity {
    private ListView college_listviwe;
    private List<BossCollegeInfo> bossCollegeInfos;
    /**
     * Entries with a non-null icon, in source order; list positions index into it.
     */
    private List<BossCollegeInfo> collegeInfos;
    /**
     * Entries with a non-null ad, in source order; banner positions index into it.
     */
    private List<BossCollegeInfo> adcollegeInfos;
    private RelativeLayout home_ad_rl;
    private NetworkImageIndicatorView networkImageIndicatorView;

    @Override
    public View setChildView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.collegeactivity_layout, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data must be loaded before initview reads bossCollegeInfos.
        loaddata();
        initview();
    }

    private void initview() {
        home_ad_rl = (RelativeLayout) findViewById(R.id.home_ad_rl);
        college_listviwe = (ListView) findViewById(R.id.college_listviwe);
        college_listviwe.setDivider(new ColorDrawable(getResources().getColor(R.color.button_grey_normal)));
        college_listviwe.setDividerHeight(1);
        adcollegeInfos = new ArrayList<>();

        // A missing or unparsable config leaves the list null, and then nothing is bound: no list,
        // no banner and no click handling.
        if (bossCollegeInfos != null) {
            collegeInfos = new ArrayList<>();
            for (int i = 0; i < bossCollegeInfos.size(); i++) {
                // A show event is logged for every entry, including entries without an icon that
                // never appear in the list.
                YmengLogUtils.boss_college_post_show(BossCollegeActivity.this, bossCollegeInfos.get(i).getTitle());
                if (bossCollegeInfos.get(i).getIcon() != null) {
                    collegeInfos.add(bossCollegeInfos.get(i));
                }
            }
            college_listviwe.setAdapter(new BossCollegeAdapter(BossCollegeActivity.this, collegeInfos));
            networkImageIndicatorView = getNetworkImageIndicatorView(bossCollegeInfos);
            if (networkImageIndicatorView != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BossApplication.get720WScale(312));
                home_ad_rl.setBackgroundColor(getResources().getColor(R.color.bottom_grey));
                home_ad_rl.addView(networkImageIndicatorView, layoutParams);
                networkImageIndicatorView.start();
            }
            college_listviwe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // i is a position in collegeInfos, the same list that was handed to the
                    // adapter.
                    YmengLogUtils.boss_college_post_click(BossCollegeActivity.this, "列表", collegeInfos.get(i).getTitle());
                    Intent intent = new Intent(BossCollegeActivity.this, BossCollegeWebActivity.class);
                    intent.putExtra("conten", collegeInfos.get(i).getContent());
                    intent.putExtra("title", collegeInfos.get(i).getTitle());
                    intent.putExtra("qq", collegeInfos.get(i).getQq());
                    startActivity(intent);
                }
            });
        }

    }

    private void loaddata() {
        // onCreate calls this on the UI thread, so runOnUiThread runs the Runnable at once and
        // bossCollegeInfos is set before loaddata returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bossCollegeInfos = getdata();
            }
        });
    }

    private NetworkImageIndicatorView getNetworkImageIndicatorView(List<BossCollegeInfo> bossCollegeInfos) {
        NetworkImageIndicatorView networkImageIndicatorView = new NetworkImageIndicatorView(this);
        //setup data
        for (int i = 0; i < bossCollegeInfos.size(); i++) {
            if (bossCollegeInfos.get(i).getAd() != null) {
                adcollegeInfos.add(bossCollegeInfos.get(i));
                List<String> imageLoadLinkList = new ArrayList<>();
                imageLoadLinkList.add(bossCollegeInfos.get(i).getAd());
                networkImageIndicatorView.setupLayoutByImageUrl(imageLoadLinkList);
            }
        }

        if (adcollegeInfos != null) {
            networkImageIndicatorView.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {
                @Override
                public void OnItemClick(View view, int position) {
                    // position is used as an index into adcollegeInfos, which holds the ad entries
                    // in the order they were found.
                    YmengLogUtils.boss_college_post_click(BossCollegeActivity.this, "老板学院广告位", adcollegeInfos.get(position).getTitle());
                    Intent intent = new Intent(BossCollegeActivity.this, BossCollegeWebActivity.class);
                    intent.putExtra("conten", adcollegeInfos.get(position).getContent());
                    intent.putExtra("title", adcollegeInfos.get(position).getTitle());
                    intent.putExtra("qq", adcollegeInfos.get(position).getQq());
                    startActivity(intent);
                }
            });
        }
        networkImageIndicatorView.show();
        return networkImageIndicatorView;
    }

    private List<BossCollegeInfo> getdata() {
        // Reads the online config value for boss_college, which is expected to hold a JSON array
        // of BossCollegeInfo.
        String string = OnlineConfigAgent.getInstance().getConfigParams(this, "boss_college");
        List<BossCollegeInfo> boss_college_list = null;
        try {
            // Any exception during parsing is swallowed and leaves the result null, which initview
            // treats as no data.
            boss_college_list = GsonUtils.loadAs(string, new TypeToken<List<BossCollegeInfo>>() {
            }.getType());
        } catch (Exception ex) {

        }
        return boss_college_list;
    }

    @Override
    public String setTitle() {
        return "老板学院";
    }

}
