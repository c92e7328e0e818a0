/*
 * Shows a holding page before a money-making task opens. setTitle reads the task name, tips text,
 * type and Task from the launching intent. onCreate shows the tips and fills two ad slots, and the
 * config keys for those slots depend on which keyword the name contains. The user leaves through
 * SimpleMakeMoneyActivity.dynamicOpenAdActivity, either from the button with a one-second tap
 * guard or, when the global click total exceeds BossMainActivity.totalnum, from a slider placed at
 * one of six random spots. onResume also refreshes the per-category click counters from the server
 * on every fourth ad-wall entry.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.utils.ActivitySimpleFinish;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ADRateUtils;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.ad.AdListener;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.tt.task.obj.Task;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content comes from setChildView and the title from setTitle, both overridden from
 * TopBaseActivity; this activity is also the click listener, registered on the button only.
 */
public class SimplemMakeMoneyTransitionPageActivity extends TopBaseActivity implements View.OnClickListener {

    private TextView item_tips;
    private Button make_money;
    private Task task;
    /**
     * Task type from the "type" extra, passed unchanged to dynamicOpenAdActivity.
     */
    private String type;
    /**
     * Tips from the "tips" extra; the marker &tpad& inside it stands for a line break.
     */
    private String transitTips;
    /**
     * Task name from the "name" extra; its keywords choose both the title and the ad config keys.
     */
    private String name;
    private int subkankan;
    private LinearLayout adSlot1;
    private LinearLayout adSlot2;

    private RelativeLayout make_money_seekbar_rl;//滑动按钮的父控件
    private SeekBar seekbar_makemoney;//滑动按钮

    private int mumProgress = 0;
    private int subkanzhuan;
    private View view;
    String title = (String) getTitle();
    /**
     * Tap guard: true for one second after a click, and further clicks are ignored while it is
     * set.
     */
    private boolean isclick = false;
    /**
     * Created with the activity, so posts run on the thread that built it; used to clear isclick
     * after the delay.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item_tips = (TextView) findViewById(R.id.item_tips);
        make_money = (Button) findViewById(R.id.make_money);
        // The button's size, margins and text size are overwritten in code with scaled values: 580
        // by 94, margins of 20 above and below, text size 40.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) make_money.getLayoutParams();
        layoutParams.width = BossApplication.get720WScale(580);
        layoutParams.height = BossApplication.get720WScale(94);
        layoutParams.bottomMargin = BossApplication.get720WScale(20);
        layoutParams.topMargin = BossApplication.get720WScale(20);
        make_money.setTextSize(BossApplication.getScaleTextSize(40));
        make_money.setOnClickListener(this);


        // Slider and container start hidden; onResume shows them in place of the button only when
        // the click total passes its threshold.
        make_money_seekbar_rl = (RelativeLayout) findViewById(R.id.make_money_seekbar_rl);
        make_money_seekbar_rl.setVisibility(View.GONE);
        seekbar_makemoney = (SeekBar) findViewById(R.id.seekbar_makemoney);
        seekbar_makemoney.setVisibility(View.GONE);
        adSlot1 = (LinearLayout) findViewById(R.id.guanggaowei1);
        adSlot2 = (LinearLayout) findViewById(R.id.guanggaowei2);
        LinearLayout.LayoutParams adSlot1Params = (LinearLayout.LayoutParams) adSlot1.getLayoutParams();
        // Only the first ad slot gets a scaled top margin of 13.
        adSlot1Params.topMargin = BossApplication.get720WScale(13);
        LinearLayout.LayoutParams adSlot2Params = (LinearLayout.LayoutParams) adSlot2.getLayoutParams();


        // Adds this page to the list kept by ActivitySimpleFinish.
        ActivitySimpleFinish.getInstance(this).addActivity(this);
        // name and transitTips are assigned only in setTitle. If that has not run by this point,
        // both are still null, the tips show the literal text null, and no ads are requested.
        if (transitTips != null) {
            // Example: "Open the app&tpad&Stay 30 seconds" is shown on two lines.
            String tips = transitTips.replace("&tpad&", "\n");
            item_tips.setText(tips);
        } else {
            item_tips.setText("null");
        }


        // Keywords are tested in the order 看看, 看赚, 抢红包, so a name holding both 看看 and 看赚 uses the
        // kk keys, and a name with none of them uses the plain between1/between2 keys. setTitle
        // applies the same order to the title.
        if (name != null) {
            int subkankan = name.indexOf("看看");
            int subkanzhuan = name.indexOf("看赚");
            int subqianghongbao = name.indexOf("抢红包");
            if (subkankan >= 0) {
                showAd(adSlot1, null, "ad_divert_kkbetween1");
                showAd(adSlot2, null, "ad_divert_kkbetween2");
            } else if (subkanzhuan >= 0) {
                showAd(adSlot1, null, "ad_divert_kzbetween1");
                showAd(adSlot2, null, "ad_divert_kzbetween2");
            } else if (subqianghongbao >= 0) {
                showAd(adSlot1, null, "ad_divert_qhbbetween1");
                showAd(adSlot2, null, "ad_divert_qhbbetween2");
            } else {
                showAd(adSlot1, null, "ad_divert_between1");
                showAd(adSlot2, null, "ad_divert_between2");
            }
        }


    }


    /**
     * Loads one ad into viewGroup on the UI thread through a new ADRateUtils, with YmConfig as the
     * config key. The listener maps that same key to the matching visit or click log call. A key
     * missing from the switch still shows an ad but logs nothing, and failures and closes are
     * ignored.
     */
    public void showAd(final ViewGroup viewGroup, final ImageView imageView, final String YmConfig) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ADRateUtils().showAdView(SimplemMakeMoneyTransitionPageActivity.this, viewGroup, imageView, YmConfig, new AdListener() {
                    @Override
                    public void onAdReceive(String pkg, String type) {
                        switch (YmConfig) {
                            case "ad_divert_kkbetween1":
                                YmengLogUtils.kankan_between1_ad_visit(SimplemMakeMoneyTransitionPageActivity.this, pkg, type);
                                break;
                            case "ad_divert_kkbetween2":
                                YmengLogUtils.kankan_between2_ad_visit(SimplemMakeMoneyTransitionPageActivity.this, pkg, type);
                                break;
                            case "ad_divert_kzbetween1":
                                YmengLogUtils.kanzhuan_between1_ad_visit(SimplemMakeMoneyTransitionPageActivity.this, pkg, type);
                                break;
                            case "ad_divert_kzbetween2":
                                YmengLogUtils.kanzhuan_between2_ad_visit(SimplemMakeMoneyTransitionPageActivity.this, pkg, type);
                                break;
                            case "ad_divert_qhbbetween1":
                                YmengLogUtils.qianghongbao_between1_ad_visit(SimplemMakeMoneyTransitionPageActivity.this, pkg, type);
                                break;
                            case "ad_divert_qhbbetween2":
                                YmengLogUtils.qianghongbao_between2_ad_visit(SimplemMakeMoneyTransitionPageActivity.this, pkg, type);
                                break;
                            case "ad_divert_between1":
                                YmengLogUtils.newkan_between1_ad_visit(SimplemMakeMoneyTransitionPageActivity.this, pkg, type);
                                break;
                            case "ad_divert_between2":
                                YmengLogUtils.newkan_between2_ad_visit(SimplemMakeMoneyTransitionPageActivity.this, pkg, type);
                                break;
                        }
                    }

                    @Override
                    public void onAdFailed(String pkg, String type, String failType) {
                    }

                    @Override
                    public void onAdClick(String pkg, String type) {
                        switch (YmConfig) {
                            case "ad_divert_kkbetween1":
                                YmengLogUtils.kankan_between1_ad_click(SimplemMakeMoneyTransitionPageActivity.this, pkg, type);
                                break;
                            case "ad_divert_kkbetween2":
                                YmengLogUtils.kankan_between2_ad_click(SimplemMakeMoneyTransitionPageActivity.this, pkg, type);
                                break;
                            case "ad_divert_kzbetween1":
                                YmengLogUtils.kanzhuan_between1_ad_click(SimplemMakeMoneyTransitionPageActivity.this, pkg, type);
                                break;
                            case "ad_divert_kzbetween2":
                                YmengLogUtils.kanzhuan_between2_ad_click(SimplemMakeMoneyTransitionPageActivity.this, pkg, type);
                                break;
                            case "ad_divert_qhbbetween1":
                                YmengLogUtils.qianghongbao_between1_ad_click(SimplemMakeMoneyTransitionPageActivity.this, pkg, type);
                                break;
                            case "ad_divert_qhbbetween2":
                                YmengLogUtils.qianghongbao_between2_ad_click(SimplemMakeMoneyTransitionPageActivity.this, pkg, type);
                                break;
                            case "ad_divert_between1":
                                YmengLogUtils.newkan_between1_ad_click(SimplemMakeMoneyTransitionPageActivity.this, pkg, type);
                                break;
                            case "ad_divert_between2":
                                YmengLogUtils.newkan_between2_ad_click(SimplemMakeMoneyTransitionPageActivity.this, pkg, type);
                                break;
                        }

                    }

                    @Override
                    public void onAdClose(String pkg, String type) {

                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A second tap within 1000 ms finds isclick true and does nothing, so the button opens the
        // task page at most once per second.
        if (!isclick) {
            isclick = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isclick = false;
                }
            }, 1000L);
            // Only the make_money id opens anything, but any id arms the one-second guard.
            switch (v.getId()) {
                case R.id.make_money:
                    new SimpleMakeMoneyActivity().dynamicOpenAdActivity(this, type, name, task);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inflated with a null parent, so the inflater does not apply layout_ attributes on the
     * layout's root.
     */
    @Override
    public View setChildView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.activity_simplem_make_money_transition_page, null);

        return view;
    }

    /**
     * As a side effect this copies the four intent extras into fields that onCreate and onClick
     * depend on. It returns 老板锁屏 when there is no intent or no name; otherwise it returns the
     * first matching keyword or the whole name.
     */
    @Override
    public String setTitle() {
        String title = "老板锁屏";
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("name")) {
                name = intent.getStringExtra("name");
            }
            if (intent.hasExtra("tips")) {
                transitTips = intent.getStringExtra("tips");
            }
            if (intent.hasExtra("type")) {
                type = intent.getStringExtra("type");
            }
            if (intent.hasExtra("task")) {
                // The Task extra must be a Task; a Serializable of any other class fails this
                // cast.
                task = (Task) intent.getSerializableExtra("task");
            }


            if (name != null) {
                int subkankan = name.indexOf("看看");
                int subkanzhuan = name.indexOf("看赚");
                int subqianghongbao = name.indexOf("抢红包");
                if (subkankan >= 0) {
                    title="看看";
                } else if (subkanzhuan >= 0) {
                    title = "看赚";
                } else if (subqianghongbao >= 0) {
                    title = "抢红包";
                } else {
                    // Example: a name of 每日签到 contains no keyword and becomes the title itself.
                    title = name;
                }
            }
        }

        return title;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Count of ad-wall entries kept in process preferences, default 0.
        Constants.permissnum = BossApplication.getProcessDataSPOperator().getValueByKey("ENTER_ADWALL_NUM", 0);
        // The server is asked only on every fourth entry: counts of 4 and 8 send a request, while
        // 0, 3 and 5 do not.
        if (Constants.permissnum != 0 && Constants.permissnum % 4 == 0) {
            BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/click/record/result", new BossNetOperator.HttpResponseCallback() {
                @Override
                public JSONObject onCreate() {
                    return ParamsUtils.getInstance(SimplemMakeMoneyTransitionPageActivity.this).pramsNormal();
                }

                @Override
                public void onSuccess(String data) {
                    // A body that is not JSON is ignored, and the counters keep their current
                    // values.
                    if (GsonUtils.isGoodJson(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Only result 000 updates anything; if result is absent, getString
                            // throws a JSONException, which is caught below.
                            if (jsonObject.getString("result").equals("000")) {

                                if (jsonObject.has("totalClick"))
                                    Constants.mtotalnum = Integer.parseInt(jsonObject.getString("totalClick"));
                                if (jsonObject.has("clickResult")) {
                                    // clickResult is read as text and parsed again as an object
                                    // keyed "0" to "4". Each value is a numeric string for
                                    // kanzhuan, kankan, dianzhuan, bidian and qianghongbao, in
                                    // that order.
                                    JSONObject clickResult = new JSONObject(jsonObject.getString("clickResult"));
                                    Constants.mkanzhuan = Integer.parseInt(clickResult.getString("0"));
                                    Constants.mkankan = Integer.parseInt(clickResult.getString("1"));
                                    Constants.mdianzhuan = Integer.parseInt(clickResult.getString("2"));
                                    Constants.mbidian = Integer.parseInt(clickResult.getString("3"));
                                    Constants.mqianghongbao = Integer.parseInt(clickResult.getString("4"));
                                }

                                // All six values are saved even when totalClick or clickResult was
                                // absent, and in that case the values already in Constants are
                                // written back.
                                BossApplication.getProcessDataSPOperator().putValue("MTOTALNUM", Constants.mtotalnum);
                                BossApplication.getProcessDataSPOperator().putValue("MKANZHUAN", Constants.mkanzhuan);
                                BossApplication.getProcessDataSPOperator().putValue("MKANKAN", Constants.mkankan);
                                BossApplication.getProcessDataSPOperator().putValue("MDIANZHUAN", Constants.mdianzhuan);
                                BossApplication.getProcessDataSPOperator().putValue("MBIDIAN", Constants.mbidian);
                                BossApplication.getProcessDataSPOperator().putValue("MQIANGHONGBAO", Constants.mqianghongbao);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(String error) {
                    // On failure the in-memory counters fall back to 500 in total and 100 per
                    // category; preferences are left unchanged.
                    Constants.mtotalnum = 500;//总的点击次数
                    Constants.mkanzhuan = 100;//看赚
                    Constants.mkankan = 100;//看看
                    Constants.mdianzhuan = 100;//点赚
                    Constants.mbidian = 100;//必点
                    Constants.mqianghongbao = 100;//抢红包
                }
            });
        }
        // Resets the slider on every resume, so after a full slide the user comes back to it at
        // the start.
        seekbar_makemoney.setProgress(0);
        // Reads Constants.mtotalnum as it stands now; values from the request above count only
        // once its callback has run. When the check passes, the slider replaces the button.
        if (Constants.mtotalnum > BossMainActivity.totalnum ) {
            make_money.setVisibility(View.GONE);
            make_money_seekbar_rl.setVisibility(View.VISIBLE);
            // The container is 610 by 120 scaled units, offset by one of six margin pairs.
            LinearLayout.LayoutParams rlparam = new LinearLayout.LayoutParams(BossApplication.get720WScale(610), BossApplication.get720WScale(120));
            // nextInt(6) gives 0 to 5. Left margin is 10, 80 or 150, with top 20 for 0 to 2 and
            // top 80 for 3 to 5; for example, i = 4 gives left 80 and top 80.
            int i = new Random().nextInt(6);
            if (i == 0) {
                rlparam.setMargins(BossApplication.get720WScale(10), BossApplication.get720WScale(20), 0, 0);
            } else if (i == 1) {
                rlparam.setMargins(BossApplication.get720WScale(80), BossApplication.get720WScale(20), 0, 0);
            } else if (i == 2) {
                rlparam.setMargins(BossApplication.get720WScale(150), BossApplication.get720WScale(20), 0, 0);
            } else if (i == 3) {
                rlparam.setMargins(BossApplication.get720WScale(10), BossApplication.get720WScale(80), 0, 0);
            } else if (i == 4) {
                rlparam.setMargins(BossApplication.get720WScale(80), BossApplication.get720WScale(80), 0, 0);
            } else {
                rlparam.setMargins(BossApplication.get720WScale(150), BossApplication.get720WScale(80), 0, 0);
            }

            make_money_seekbar_rl.setLayoutParams(rlparam);
            seekbar_makemoney.setVisibility(View.VISIBLE);

            // A new listener replaces the previous one on each resume.
            seekbar_makemoney.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mumProgress = seekBar.getProgress();

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    // Releasing below 96 snaps the thumb back to 0, and 96 or more opens the task
                    // page: 95 resets, 96 opens. Progress is not reset after opening; onResume
                    // does that.
                    if (seekBar.getProgress() < 96) {
                        seekbar_makemoney.setProgress(0);
                    } else if (seekBar.getProgress() > 95) {
                        new SimpleMakeMoneyActivity().dynamicOpenAdActivity(SimplemMakeMoneyTransitionPageActivity.this, type, name, task);
                    }


                }
            });

        }

    }

}
