/*
 * Shows the screen that follows a high-price task submission. It reads the task from the launching
 * Intent, sizes the inflated layout on a 720-based scale, adds a task summary layout, an ad banner
 * and an optional notice row, and writes a review-time estimate under the bottom text.
 * setChildView runs setup in a fixed order: read the extra, bind views in initview, then initDate,
 * which builds the ad container, requests the ad, fetches network time and loads the notice.
 * setTimes stores the fetched time in fields, and a Runnable posted to the activity's Handler
 * reads those fields to choose the estimate text.
 */
package com.evvalio.unlock.boss.client.ui.activities.highprice;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NoticMessageLogic;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.obj.NoticeBean;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyHighPriceLayout;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.NetTimeUtils;
import com.evvalio.unlock.boss.utils.ADRateUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.ad.AdListener;
import com.obvelia.common.utils.DateUtils;
import com.obvelia.common.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * TopBaseActivity gets this screen's content from setChildView and its title from setTitle. Its
 * top-right text view is reused here as a button that opens the review notes page.
 */
public class NewHighPriceCommitSucActivity extends TopBaseActivity {

    /**
     * Task passed in the Intent extra "hint". It is read before initview because MyHighPriceLayout
     * is built from it.
     */
    private HighPriceTaskData highPriceTaskData;
    /**
     * Created in initview and added to commit_high_new_rvbottem in initDate.
     */
    private MyHighPriceLayout myHighPriceLayout;
    //新图片修改
    private ImageView commit_high_new_image;
    private RelativeLayout commit_high_new_rv;
    private RelativeLayout commit_high_new_rvtop;
    private TextView commit_high_new_tvtop;
    private TextView commit_high_new_tvtop_below;
    private TextView commit_high_new_tvcenter;
    private TextView commit_high_new_tvbottom;
    /**
     * Receives the estimated arrival or review-completion message from setTimes.
     */
    private TextView commit_high_new_tvbottom_below;

    /**
     * Notice row, hidden when no notices are found for the submit key.
     */
    private RelativeLayout commit_high_new_rvcenter;
    private ImageView commit_high_new_rvcenter_image;
    private TextView commit_high_new_rvcenter_text;

    private RelativeLayout commit_high_new_rvbottem;
    //广告内容
    private LinearLayout ad_show_ll ;
    /**
     * Vertical wrapper built in code. It holds the ad title image above BanneradView and is added
     * to ad_show_ll.
     */
    private LinearLayout NewadView;
    /**
     * Container handed to ADRateUtils, which fills it with the banner ad.
     */
    private LinearLayout BanneradView;
    //公告
    private List<NoticeBean> noticeBeanList;
    /**
     * Created with no looper argument, so posts run on the thread that constructed the activity.
     */
    private Handler handler = new Handler();
    /**
     * Network time last given to setTimes.
     */
    Date date;
    /**
     * Milliseconds elapsed since midnight of that time, used against the cutoff.
     */
    long dataget;
    /**
     * The 18:00 cutoff, in the same unit as dataget.
     */
    long datacompare;
    /**
     * Epoch milliseconds of that time, the base from which the estimated day is counted.
     */
    long timelog;
    /**
     * Weekday name of that time as returned by TimeUtils.getChangeWeekFormat.
     */
    String today;

    @Override
    public View setChildView(LayoutInflater inflater) {
        // A missing extra yields null, which is then passed on unchanged to MyHighPriceLayout.
        highPriceTaskData = (HighPriceTaskData) getIntent().getSerializableExtra("hint");
        View view = inflater.inflate(R.layout.new_highprice_commit_activity_layout, null);
        // initview must run before initDate, because initDate reads every bound view and
        // myHighPriceLayout.
        initview(view);
        initDate();
        return view;
    }

    /**
     * Finishes setup after binding. It sets scaled text sizes, builds the ad block, sizes views,
     * wires the top-right button, and then starts the network time fetch and the notice load.
     */
    private void initDate() {



        commit_high_new_tvtop.setTextSize(BossApplication.getScaleTextSize(30));
        commit_high_new_tvtop_below.setTextSize(BossApplication.getScaleTextSize(26));
        commit_high_new_tvcenter.setTextSize(BossApplication.getScaleTextSize(30));
        commit_high_new_tvbottom.setTextSize(BossApplication.getScaleTextSize(30));
        commit_high_new_tvbottom_below.setTextSize(BossApplication.getScaleTextSize(26));
        commit_high_new_rvcenter_text.setTextSize(BossApplication.getScaleTextSize(26));

        //广告栏目
        NewadView = new LinearLayout(this);
        // BanneradView must exist before initBottomAdView runs, since it is passed there as the ad
        // container.
        BanneradView = new LinearLayout(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(BossApplication
                .getPhoneUtils().get720WScale(720), BossApplication.getPhoneUtils().get720WScale(28));
        NewadView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        bannerParams.topMargin =  BossApplication.getPhoneUtils().get720WScale(10);
        BanneradView.setLayoutParams(bannerParams);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.ad_icon_title_01);
        imageView.setLayoutParams(param);
        // The order of addView fixes the stacking: the title image sits above the banner
        // container.
        NewadView.addView(imageView);
        NewadView.addView(BanneradView);
        NewadView.setPadding(0,BossApplication.getPhoneUtils().get720WScale(40),0,0);
        ad_show_ll.addView(NewadView);


        // Attaches the summary layout built from the task data; adding it twice would throw, so
        // this runs once per activity.
        commit_high_new_rvbottem.addView(myHighPriceLayout);

        //广告栏目
        initBottomAdView();
        //以720缩放比例为准
        RelativeLayout.LayoutParams param_rvtop = (RelativeLayout.LayoutParams) commit_high_new_rvtop.getLayoutParams();
        param_rvtop.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // These blocks edit the existing LayoutParams of the inflated views in place. Each cast
        // requires that view's parent in the layout file to be a RelativeLayout.
        param_rvtop.height = BossApplication.getPhoneUtils().get720WScale(450);
        RelativeLayout.LayoutParams param_rvbottem = (RelativeLayout.LayoutParams) commit_high_new_rvbottem.getLayoutParams();
        param_rvbottem.bottomMargin =BossApplication.get720WScale(40);
        RelativeLayout.LayoutParams param_centerimage = (RelativeLayout.LayoutParams) commit_high_new_image.getLayoutParams();
        param_centerimage.width = BossApplication.getPhoneUtils().get720WScale(46);
        param_centerimage.height = BossApplication.getPhoneUtils().get720WScale(309);
        // The image and commit_high_new_rv both get height 309 and top margin 50 on the same
        // scale, so they start at the same vertical offset.
        param_centerimage.setMargins(BossApplication.get720WScale(41),
                BossApplication.getPhoneUtils().get720WScale(50),0,0);
        RelativeLayout.LayoutParams param_rv = (RelativeLayout.LayoutParams) commit_high_new_rv.getLayoutParams();
        param_rv.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        param_rv.height = BossApplication.getPhoneUtils().get720WScale(309);
        param_rv.setMargins(BossApplication.get720WScale(25),
                BossApplication.getPhoneUtils().get720WScale(50),0,0);

        RelativeLayout.LayoutParams params_image_information = (RelativeLayout.LayoutParams) commit_high_new_rvcenter_image.getLayoutParams();
        params_image_information.width = BossApplication.getPhoneUtils().get720WScale(47);
        params_image_information.height = BossApplication.getPhoneUtils().get720WScale(32);
        params_image_information.setMargins(BossApplication.get720WScale(50),0,0,0);
        RelativeLayout.LayoutParams params_text_information = (RelativeLayout.LayoutParams) commit_high_new_rvcenter_text.getLayoutParams();
        params_text_information.width = BossApplication.getPhoneUtils().get720WScale(566);
        params_text_information.height = BossApplication.getPhoneUtils().get720WScale(39);
        params_text_information.setMargins(BossApplication.getPhoneUtils().get720WScale(20),0,0,0);


        RelativeLayout.LayoutParams params_commit_high_new_tvbottom_below = (RelativeLayout.LayoutParams) commit_high_new_tvbottom_below.getLayoutParams();
        params_commit_high_new_tvbottom_below.setMargins(BossApplication.get720WScale(112),0,0,0);


        // Turns the base class's top-right text into a visible white button, inset 30 from the
        // right.
        getTopRightText().setVisibility(View.VISIBLE);
        getTopRightText().setText("审核说明");
        RelativeLayout.LayoutParams param_hint = (RelativeLayout.LayoutParams) getTopRightText().getLayoutParams();
        param_hint.setMargins(0, 0, BossApplication.getPhoneUtils().get720WScale(30), 0);
        getTopRightText().setTextSize(BossApplication.getScaleTextSize(30));
        getTopRightText().setTextColor(getResources().getColor(R.color.white));
        // Opens NoticeWebActivity with the same title as the button and a fixed page address.
        getTopRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://wp.vendor.example/?p=39843";
                NoticeWebActivity.startNoticeWeb(NewHighPriceCommitSucActivity.this, "审核说明", url);
            }
        });



        // The callback can arrive later. A null time skips setTimes, so the bottom line keeps the
        // text the layout gave it.
        new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {
            @Override
            public void gettime(Date time) {
                if (time != null) {
                    setTimes(time);
                }

            }
        });

        // Keeps the notice lookup and the row visibility changes on the UI thread, whatever thread
        // initDate runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setNotificationBanner();
            }
        });

    }


    /**
     * Requests the banner ad for key "ad_divert_highprice" into BanneradView.
     */
    private void initBottomAdView() {
        ADRateUtils adRateUtils =  new ADRateUtils();
        // The second container argument is null, so only BanneradView is supplied to ADRateUtils.
        adRateUtils.showAdView(this, BanneradView, null, "ad_divert_highprice", new AdListener() {
            @Override
            public void onAdReceive(String adid, String type) {
                // Show and click events are reported to the logging helper with the ad id and
                // type; failure and close callbacks do nothing.
                YmengLogUtils.uad_hpfinish_show(NewHighPriceCommitSucActivity.this,adid,type);
            }

            @Override
            public void onAdFailed(String adid, String type, String message) {

            }

            @Override
            public void onAdClick(String adid, String type) {
                YmengLogUtils.uad_hpfinish_click(NewHighPriceCommitSucActivity.this,adid,type);
            }

            @Override
            public void onAdClose(String adid, String type) {

            }
        });

    }

    /**
     * Drives the centre notice row from notices stored under "hpsubmit_notice". A null or empty
     * list hides the row. Otherwise the row is shown, and the first entry supplies the text and
     * link.
     */
    private void setNotificationBanner() {

        NoticMessageLogic noticMessageLogic = new NoticMessageLogic();
        noticeBeanList = noticMessageLogic.getNetNoticeFromKEY("hpsubmit_notice");
        if (noticeBeanList == null || noticeBeanList.size() < 1) {
            commit_high_new_rvcenter.setVisibility(View.GONE);
        } else {
            commit_high_new_rvcenter.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(noticeBeanList.get(0).getTitle())
                    || TextUtils.isEmpty(noticeBeanList.get(0).getOpenUrl())) {
                // If the first notice lacks a title or a URL, the row stays visible but gets no
                // text or click handler.
                return;
            }
            commit_high_new_rvcenter_text.setText(noticeBeanList.get(0).getTitle());
            commit_high_new_rvcenter_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // noticeBeanList is read at click time, so a later reload that replaces the
                    // field changes which URL opens.
                    ActivityUtils.startGoToDetail(noticeBeanList.get(0).getOpenUrl(), NewHighPriceCommitSucActivity.this, "推荐活动");
                }
            });
        }
    }


    /**
     * Stores the fetched time in fields, then posts the choice of message to handler. The fields
     * are written before the post, so the Runnable sees them.
     */
    private void setTimes(Date time) {
        date = time;
        // For example, 19:05:30 gives 68,400,000 + 300,000 + 30,000 = 68,730,000 ms, which is
        // after the cutoff.
        dataget = date.getHours() * 60 * 60 * 1000 + date.getMinutes() * 60 * 1000 + date.getSeconds() * 1000;
        // 18 × 3,600,000 = 64,800,000 ms.
        datacompare = 18 * 60 * 60 * 1000;
        timelog = time.getTime();
        today = TimeUtils.getChangeWeekFormat(new Date(timelog));
        handler.post(new Runnable() {
            public void run() {
                // Local date string used only by the fixed date-window checks. It hides the date
                // field inside this Runnable.
                String date = DateUtils.ConverLongToStringDate(timelog);
                try {
                    // Each check passes the current date string with a fixed start and end to
                    // DateUtils.IsOutOfDate. The first one that returns false sets a fixed arrival
                    // message, and none of the weekday rules below run, so these windows take
                    // priority.
                    if (!DateUtils.IsOutOfDate("2017-1-25", date, "2017-2-2", "yyyy-MM-dd")) {
                        commit_high_new_tvbottom_below.setText("预计2月7号24点前到账");
                    } else if (!DateUtils.IsOutOfDate("2017-3-30", date, "2017-4-4", "yyyy-MM-dd")) {
                        commit_high_new_tvbottom_below.setText("预计4月7号24点前到账");
                    } else if (!DateUtils.IsOutOfDate("2017-4-27", date, "2017-5-1", "yyyy-MM-dd")) {
                        commit_high_new_tvbottom_below.setText("预计5月4号24点前到账");
                    } else if (!DateUtils.IsOutOfDate("2017-5-25", date, "2017-5-30", "yyyy-MM-dd")) {
                        commit_high_new_tvbottom_below.setText("预计6月2号24点前到账");
                    } else if (!DateUtils.IsOutOfDate("2017-9-28", date, "2017-10-8", "yyyy-MM-dd")) {
                        commit_high_new_tvbottom_below.setText("预计10月11号24点前到账");
                    } else if (today.equals("星期一")) {
                        // Monday to Wednesday follow the same rule: the next day when at or before
                        // the cutoff, two days on when after it.
                        if (dataget <= datacompare) {
                            // A day is 24*60*60*1000 = 86,400,000 ms. Even times four
                            // (345,600,000) this stays within int range before it is added to the
                            // long timelog.
                            long timestart = timelog + 24 * 60 * 60 * 1000;
                            // Only month and day are printed, in the default time zone. The
                            // weekday label in brackets is fixed text chosen by this branch, not
                            // computed from strtime.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                            String strtime = dateFormat.format(new Date(timestart));
                            commit_high_new_tvbottom_below.setText("预计" + strtime + "（周二）24点前审核完成");
                        } else {
                            long timestart = timelog + 24 * 60 * 60 * 1000 * 2;
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                            String strtime = dateFormat.format(new Date(timestart));
                            commit_high_new_tvbottom_below.setText("预计" + strtime + "（周三）24点前审核完成");
                        }
                    } else if (today.equals("星期二")) {
                        if ((dataget <= datacompare)) {
                            long timestart = timelog + 24 * 60 * 60 * 1000;
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                            String strtime = dateFormat.format(new Date(timestart));
                            commit_high_new_tvbottom_below.setText("预计" + strtime + "（周三）24点前审核完成");
                        } else {
                            long timestart = timelog + 24 * 60 * 60 * 1000 * 2;
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                            String strtime = dateFormat.format(new Date(timestart));
                            commit_high_new_tvbottom_below.setText("预计" + strtime + "（周四）24点前审核完成");
                        }
                    } else if (today.equals("星期三")) {
                        if ((dataget <= datacompare)) {
                            long timestart = timelog + 24 * 60 * 60 * 1000;
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                            String strtime = dateFormat.format(new Date(timestart));
                            commit_high_new_tvbottom_below.setText("预计" + strtime + "（周四）24点前审核完成");
                        } else {
                            long timestart = timelog + 24 * 60 * 60 * 1000 * 2;
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                            String strtime = dateFormat.format(new Date(timestart));
                            commit_high_new_tvbottom_below.setText("预计" + strtime + "（周五）24点前审核完成");
                        }
                    } else if (today.equals("星期四")) {
                        if ((dataget <= datacompare)) {
                            long timestart = timelog + 24 * 60 * 60 * 1000;
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                            String strtime = dateFormat.format(new Date(timestart));
                            commit_high_new_tvbottom_below.setText("预计" + strtime + "（周五）24点前审核完成");
                        } else {

                            // Thursday after the cutoff skips the weekend: four days on lands on
                            // the following Monday, which matches the label.
                            long timestart = timelog + 24 * 60 * 60 * 1000 * 4;
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                            String strtime = dateFormat.format(new Date(timestart));
                            commit_high_new_tvbottom_below.setText("预计" + strtime + "（下周一）24点前审核完成");
                        }
                    } else if (today.equals("星期五")) {
                        if ((dataget <= datacompare)) {
                            // Friday adds three days (Monday) at or before the cutoff, and four
                            // (Tuesday) after it.
                            long timestart = timelog + 24 * 60 * 60 * 1000 * 3;
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                            String strtime = dateFormat.format(new Date(timestart));
                            commit_high_new_tvbottom_below.setText("预计" + strtime + "（下周一）24点前审核完成");
                        } else {
                            long timestart = timelog + 24 * 60 * 60 * 1000 * 4;
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                            String strtime = dateFormat.format(new Date(timestart));
                            commit_high_new_tvbottom_below.setText("预计" + strtime + "（下周二）24点前审核完成");
                        }
                    } else if (today.equals("星期六")) {
                        long timestart = timelog + 24 * 60 * 60 * 1000 * 3;
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                        String strtime = dateFormat.format(new Date(timestart));
                        commit_high_new_tvbottom_below.setText("预计" + strtime + "（下周二）24点前审核完成");
                    } else if (today.equals("星期日")) {
                        long timestart = timelog + 24 * 60 * 60 * 1000 * 2;
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                        String strtime = dateFormat.format(new Date(timestart));
                        commit_high_new_tvbottom_below.setText("预计" + strtime + "（下周二）24点前审核完成");
                    }
                } catch (Exception e) {
                    // Every branch calls setText as its last step. So an exception in the date
                    // checks or formatting is printed and leaves the bottom text as it was.
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Binds the inflated views to fields and creates the summary layout. It changes no view; all
     * sizing and content are left to initDate.
     */
    private void initview(View view) {
        //最上面有关信息实体界面
        commit_high_new_image = (ImageView) view.findViewById(R.id.commit_high_new_image);

        commit_high_new_rv = (RelativeLayout) view.findViewById(R.id.commit_high_new_rv);
        commit_high_new_rvtop = (RelativeLayout) view.findViewById(R.id.commit_high_new_rvtop);
        commit_high_new_tvtop = (TextView) view.findViewById(R.id.commit_high_new_tvtop);
        commit_high_new_tvtop_below = (TextView) view.findViewById(R.id.commit_high_new_tvtop_below);
        commit_high_new_tvcenter = (TextView) view.findViewById(R.id.commit_high_new_tvcenter);
        commit_high_new_tvbottom = (TextView) view.findViewById(R.id.commit_high_new_tvbottom);
        commit_high_new_tvbottom_below = (TextView) view.findViewById(R.id.commit_high_new_tvbottom_below);

        commit_high_new_rvcenter_image = (ImageView) view.findViewById(R.id.commit_high_new_rvcenter_image);
        commit_high_new_rvcenter_text = (TextView) view.findViewById(R.id.commit_high_new_rvcenter_text);

        //中间公告界面
        commit_high_new_rvbottem = (RelativeLayout) view.findViewById(R.id.commit_high_new_rvbottem);
        commit_high_new_rvcenter = (RelativeLayout) view.findViewById(R.id.commit_high_new_rvcenter);


        //底部广告界面
        ad_show_ll = (LinearLayout) view.findViewById(R.id.ad_show_linear);

        // Receives the activity twice, the task data from the Intent, and the same title string
        // that setTitle returns.
        myHighPriceLayout = new MyHighPriceLayout(this,this, highPriceTaskData, "提交成功");

    }


    /**
     * Title string supplied to TopBaseActivity. It matches the label given to MyHighPriceLayout.
     */
    @Override
    public String setTitle() {
        return "提交成功";
    }
}
