/*
 * Builds a recruiting screen: follower counts, share earnings, a tab strip over a ViewPager of
 * share texts, and share, copy and app-market buttons. onCreate requests recruit income and
 * creates the page list. onCreateView then runs findViews, initViews and initData in that order:
 * initViews builds pages from resource texts with the invite link appended, and initData fills the
 * counts, binds the buttons and may pop a market-review dialog. onResume starts a worker that
 * rebuilds newcontent and contentViewList from TpShareScheduling data and messages the handler,
 * which rebuilds the pager. Copy and share use the current page index, read from newcontent when
 * it has entries and from contents otherwise.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.signTask.SignBonusDialog;
import com.evvalio.unlock.boss.client.ui.fragment.task.MarketDialogFragment;
import com.evvalio.unlock.boss.client.ui.views.PagerSlidingTabStrip;
import com.evvalio.unlock.boss.constants.Config;
import com.evvalio.unlock.boss.controller.tpad.share.TpShareScheduling;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.NewShareScheduInfo;
import com.evvalio.unlock.boss.obj.PhoneMarket;
import com.evvalio.unlock.boss.utils.BossPhoneMarket;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.DateUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.views.dialog.DialogManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShareRecruitFragment extends Fragment {

    private TextView pupil_tv_left, pupil_tv_info, pupil_tv_count, pupil_tv_count_unit;
    private TextView disciple_tv_left, disciple_tv_info, disciple_tv_count,disciple_tv_count_unit;
    private TextView reward_tv_left, reward_tv_count,reward_tv_count_unit;
    private TextView tv_share_title;
    private RelativeLayout pupil_rl, disciple_rl, reward_rl;
    /**
     * Scaled text sizes, set in initViews from base values 33 (labels and buttons), 35 (counts)
     * and 25 (hints and units).
     */
    private int leftTextSize, countTextSize, infoTextSize;
    private TpShareScheduling tpShareScheduling;
    /**
     * Tab titles, index-aligned with the pages in contentViewList; rebuilt from resources on every
     * initViews call.
     */
    private ArrayList<String> contentTitleList;
    /**
     * Resource share texts; in initViews each gets the invite URL and getTianHao() appended only
     * when the page list was built from them.
     */
    private String[] contents;
    /**
     * Downloaded share texts, each "content\nlink". Their index matches the page index, so when
     * this list is non-empty, copy reads from it instead of contents.
     */
    private List<String> newcontent;
    /**
     * Set from outside the fragment and handled once in onResume, which then clears it.
     */
    private String buttonShareType;
    /**
     * Filled by the market button and by getMarket; the review dialog logs from it, and it is null
     * until one of those has run.
     */
    private List<PhoneMarket> phoneMarkets;
    private myPageAdapter adapter;
    private SignBonusDialog signDialog;
    private Button bt_share,item_recruit_bt_copy,item_recruit_bt_market;
    private PagerSlidingTabStrip pager_sliding_tab_strip;
    private ViewPager tv_content_viewpager;
    /**
     * Pager pages. Created in onCreate and replaced by a new list in the onResume worker, never
     * cleared in place.
     */
    private ArrayList<View> contentViewList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_recruit_layout, null);
        // Order matters: initViews needs the found views and creates tpShareScheduling and
        // contents, which initData's listeners use.
        findViews(view);
        initViews();
        initData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs one visit under the key "disciple" each time the fragment is created.
        YmengLogUtils.visit_client(getActivity(), "disciple");
        if (NetUtils.getInstance(getActivity()).hasNetWork()) {
            // Requests recruit income with no callback; without a network only a toast is shown.
            AvailLogic.getInstance().getRecruitIncomeFromNet(getActivity(), null);
        } else {
            BossApplication.showToast(getString(R.string.client_no_net_info));
        }
        // Created here, before onCreateView, so initViews sees an empty list on the first build.
        // When the view is rebuilt for the same fragment, the existing pages are reused.
        contentViewList=new ArrayList<>();
    }

    public String getButtonShareType() {
        return buttonShareType;
    }

    public void setButtonShareType(String buttonShareType) {
        this.buttonShareType = buttonShareType;
    }

    private void initData() {
        // updateTianHao has an empty body.
        updateTianHao();
        updateDisciplesNum();
        updateShareRevenue();
        item_recruit_bt_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //加入剪切板
                ClipboardManager cmb = (ClipboardManager) BossApplication.getBossApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                // Picks the text source the same way as onResume. If the worker produced 4 texts
                // and page 2 is showing, newcontent.get(2) is copied; with no downloaded texts,
                // contents[2] is copied.
                if(newcontent==null||newcontent.size()==0){
                    cmb.setText(contents[tv_content_viewpager.getCurrentItem()]);
                }else{
                    cmb.setText(newcontent.get(tv_content_viewpager.getCurrentItem()));
                }
                BossApplication.showToast("已复制到剪切板");
            }
        });
        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YmengLogUtils.click_share(getActivity(),"002");
                // Passes the current page index to the share scheduler together with the activity.
                tpShareScheduling.getlist(tv_content_viewpager.getCurrentItem(), getActivity(), null);
            }
        });
        item_recruit_bt_market.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the installed markets only to log each by name under "comment";
                // getMarket fetches the list again before acting.
                phoneMarkets = BossPhoneMarket.getInstance().getmarket(getActivity());
                if(phoneMarkets!=null&&phoneMarkets.size()!=0){
                    for(int i=0;i<phoneMarkets.size();i++){
                        YmengLogUtils.market_show(getActivity(),"comment",phoneMarkets.get(i).getName());
                    }
                }
                getMarket();
            }
        });
    }

    /**
     * 更新徒弟数量和爱徒数量
     */
    public void updateDisciplesNum() {
        // Each view is null-checked because this public method can be called before onCreateView
        // has found the views.
        if (pupil_tv_info != null) {
            pupil_tv_info.setText(RealTimeUserLogic.getInstance(getActivity()).getRecruitDiscipleHint());
        }
        if (disciple_tv_info != null) {
            disciple_tv_info.setText(RealTimeUserLogic.getInstance(getActivity()).getRecruitGrandDiscipleHint());
        }
        if (pupil_tv_count != null) {
            pupil_tv_count.setText("" + RealTimeUserLogic.getInstance(getActivity()).getNumDisciple());
        }
        if (disciple_tv_count != null) {
            disciple_tv_count.setText("" + RealTimeUserLogic.getInstance(getActivity()).getNumGrandDisciple());
        }
        // DateUtils.isdialogShow selects one of two schedules for the review dialog: a next-day
        // schedule under "isShowDialog" here, or a three-day cycle from install time under
        // "isNewShowDialog" in the else branch.
        if (DateUtils.isdialogShow(getActivity())) {
            // The stored value is "date&1". When nothing is stored, the default "today&1" makes
            // the first check show the dialog.
            String today = DateUtils.ConverLongToStringDate(System.currentTimeMillis());
            // 86400000 ms is 24 hours, so tomo is the date string for the next day.
            String tomo = DateUtils.ConverLongToStringDate(System.currentTimeMillis() + 86400000L);
            if(Config.__DEBUG_1_2_5__){
            }
            String str = BossApplication.getProcessDataSPOperator().getValueByKey("isShowDialog", today + "&" + 1);
            // "&" is escaped for the regex split, giving [date, flag].
            String[] array = str.split("\\&");
            // Shows only when the stored date equals today and the flag is "1". Trace for day T:
            // nothing stored gives "T&1", so the dialog shows and "T+1&1" is saved; a second visit
            // on day T reads date T+1, which is not T, so the dialog is skipped.
            if (today.equals(array[0]) && array[1].equals("1")) {
                YmengLogUtils.market_window_show(getActivity());
                if(phoneMarkets!=null&&phoneMarkets.size()!=0){
                    for(int i=0;i<phoneMarkets.size();i++){
                        YmengLogUtils.market_show(getActivity(),"window",phoneMarkets.get(i).getName());
                    }
                }
                // The next date is saved before the dialog is built, so it counts as shown even if
                // the user never taps a button.
                BossApplication.getProcessDataSPOperator().putValue("isShowDialog", tomo + "&" + 1);
                // Left button ("later") only dismisses. Right button ("go review") opens the
                // market flow and then dismisses. The center and image callbacks do nothing.
                new DialogManager(getActivity(), 2, new DialogManager.setOnButtonClick() {
                    @Override
                    public void onLeftButtonClick(DialogManager dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButtonClick(DialogManager dialog) {
                        getMarket();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCenterButtonClick(DialogManager dialog) {
                    }

                    @Override
                    public void onImageViewClick(DialogManager dialog) {
                    }
                }).setToastRes(
                        "温馨提示",
                        "去应用市场评论老板锁屏,别人看到你的留言,就有可能拜你为师哦!").setTwoButtonRes(R.drawable.dialog_bt_round_type, "下次再说", R.drawable.item_botton_bg_selector, "去评论").showDialog();
            }
        }
        else {
            // Three-day schedule. The start point is first install time plus 259200000 ms (72
            // hours).
            if (getActivity().getPackageManager() != null) {
                PackageManager pManager = getActivity().getPackageManager();
                if (pManager != null) {
                    try {
                        long StarTime = pManager.getPackageInfo(getActivity().getPackageName(),
                                0).firstInstallTime + 259200000L;
                        // gapCount is whatever DateUtils.getGapCount returns between that start
                        // point and now. The dialog is considered only when gapCount is 0, 3, 6
                        // and so on.
                        int gapCount = DateUtils.getGapCount(new Date(StarTime),
                               new Date(System.currentTimeMillis()));
                        if ((gapCount % 3) == 0) {
                            String today = DateUtils.ConverLongToStringDate(System.currentTimeMillis());
                            // tomo here is three days ahead (259200000 ms), so after showing, the
                            // stored date matches the next date in the cycle.
                            String tomo = DateUtils.ConverLongToStringDate(System.currentTimeMillis() + 259200000L);
                            // Same "date&1" format and default as the next-day schedule, under its
                            // own key, so the two schedules do not share state.
                            String str = BossApplication.getProcessDataSPOperator().getValueByKey("isNewShowDialog", today + "&" + 1);
                            String[] array = str.split("\\&");
                            if (today.equals(array[0]) && array[1].equals("1")) {
                                YmengLogUtils.market_window_show(getActivity());
                                if(phoneMarkets!=null&&phoneMarkets.size()!=0){
                                    for(int i=0;i<phoneMarkets.size();i++){
                                        YmengLogUtils.market_show(getActivity(),"window",phoneMarkets.get(i).getName());
                                    }
                                }
                                BossApplication.getProcessDataSPOperator().putValue("isNewShowDialog", tomo + "&" + 1);
                                new DialogManager(getActivity(), 2, new DialogManager.setOnButtonClick() {
                                    @Override
                                    public void onLeftButtonClick(DialogManager dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRightButtonClick(DialogManager dialog) {
                                        getMarket();
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCenterButtonClick(DialogManager dialog) {
                                    }

                                    @Override
                                    public void onImageViewClick(DialogManager dialog) {
                                    }
                                }).setToastRes(
                                        "温馨提示",
                                        "去应用市场评论老板锁屏,别人看到你的留言,就有可能拜你为师哦!").setTwoButtonRes(R.drawable.dialog_bt_round_type, "下次再说", R.drawable.item_botton_bg_selector, "去评论").showDialog();
                            }
                        } 
                    } catch (PackageManager.NameNotFoundException e) {
                        // Thrown only if the app's own package name is not found; the trace is
                        // printed and no dialog is shown.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * 更新分享所得金币
     */
    public void updateShareRevenue() {
        if (reward_tv_count != null) {
            // Share revenue is formatted by AvailLogic.formatStringAvailThree before display.
            reward_tv_count.setText(AvailLogic.formatStringAvailThree(AvailLogic.getInstance().getShareRevenue()));
        }
    }

    public void updateTianHao() {
    }

    /**
     * One installed market is opened directly by its package; none gives a toast; two or more open
     * MarketDialogFragment so the user can choose.
     */
    private void getMarket() {
        phoneMarkets = BossPhoneMarket.getInstance().getmarket(getActivity());
        if (phoneMarkets.size() == 1) {
            PhoneUtils.getInstance(getActivity()).OpenMarket(phoneMarkets.get(0).getMarketPackage());
        } else if (phoneMarkets.size() == 0||phoneMarkets == null) {
            BossApplication.showToast("报告老板!您还没有安装类似于应用宝的市场呢");
        } else {
            MarketDialogFragment marketDialogFragment = new MarketDialogFragment(phoneMarkets);
            marketDialogFragment.show(getFragmentManager(), "MarketDialogFragment");
        }
    }

    private void initViews() {
        leftTextSize = BossApplication.getScaleTextSize(33);
        infoTextSize = BossApplication.getScaleTextSize(25);
        countTextSize = BossApplication.getScaleTextSize(35);
        // Heights and margins go through get720WScale, for example a 110-unit row height. Only the
        // first row gets the 20-unit top margin.
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,BossApplication.get720WScale(110));
        topParams.gravity = Gravity.CENTER_VERTICAL;
        topParams.topMargin = BossApplication.get720WScale(20);
        pupil_rl.setLayoutParams(topParams);
        pupil_rl.setPadding(BossApplication.get720WScale(30), 0, BossApplication.get720WScale(30), 0);
        // disciple_rl and reward_rl share one params object, so changing it changes both rows.
        LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, BossApplication.get720WScale(110));
        rlParams.gravity = Gravity.CENTER_VERTICAL;
        disciple_rl.setLayoutParams(rlParams);
        reward_rl.setLayoutParams(rlParams);
        disciple_rl.setPadding(BossApplication.get720WScale(30), 0, BossApplication.get720WScale(30), 0);
        reward_rl.setPadding(BossApplication.get720WScale(30), 0, BossApplication.get720WScale(30), 0);
        tv_share_title.setPadding(BossApplication.get720WScale(30),BossApplication.get720WScale(30),
                 0,BossApplication.get720WScale(16));
        pupil_tv_left.setTextSize(leftTextSize);
        disciple_tv_left.setTextSize(leftTextSize);
        disciple_tv_count.setTextSize(leftTextSize);
        reward_tv_left.setTextSize(leftTextSize);
        bt_share.setTextSize(leftTextSize);
        item_recruit_bt_copy.setTextSize(leftTextSize);
        item_recruit_bt_market.setTextSize(leftTextSize);
        pupil_tv_count.setTextSize(countTextSize);
        reward_tv_count.setTextSize(countTextSize);
        pupil_tv_info.setTextSize(infoTextSize);
        pupil_tv_count_unit.setTextSize(infoTextSize);
        disciple_tv_info.setTextSize(infoTextSize);
        disciple_tv_count_unit.setTextSize(infoTextSize);
        reward_tv_count_unit.setTextSize(infoTextSize);
        tv_share_title.setTextSize(infoTextSize);
        pupil_tv_info.setPadding(BossApplication.get720WScale(24), 0, 0, 0);
        disciple_tv_info.setPadding(BossApplication.get720WScale(24), 0, 0, 0);
        // One 200x94-unit params object with 15-unit side margins is shared by all three buttons.
        LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(
                BossApplication.get720WScale(200),BossApplication.get720WScale(94));
        shareParams.topMargin = BossApplication.get720WScale(36);
        shareParams.bottomMargin =BossApplication.get720WScale(16);
        shareParams.leftMargin = BossApplication.get720WScale(15);
        shareParams.rightMargin = BossApplication.get720WScale(15);
        shareParams.gravity=Gravity.CENTER_HORIZONTAL;
        bt_share.setLayoutParams(shareParams);
        item_recruit_bt_copy.setLayoutParams(shareParams);
        item_recruit_bt_market.setLayoutParams(shareParams);
        // initViews also runs from the handler, so Init is called again after every rebuild.
        tpShareScheduling = TpShareScheduling.getInstance(getActivity());
        tpShareScheduling.Init(getActivity());
        // The title list is rebuilt from the resource array on each call, so a rebuild starts from
        // the resource titles before the numbered extras are added.
        contentTitleList = new ArrayList<>();
        String[] tabs = getResources().getStringArray(R.array.share_recruit_content_tabs);
        for (String tab : tabs) {
            contentTitleList.add(tab);
        }
        // Reloaded from resources on every call. After a rebuild with downloaded pages, the size
        // check below skips the loop, so contents holds the bare resource texts; copy then reads
        // from newcontent, which is non-empty in that case.
        contents = getResources().getStringArray(R.array.share_recruit_content_tab_contents);
        if(contentViewList.size()==0){
            for(int i=0;i<contents.length;i++){
                // The invite URL and getTianHao() are appended straight after the resource text
                // with no separator.
                contents[i]=contents[i]+BossApplication.getBossApplication().getShare_url_invite() + UserLogic.getInstance(getActivity()).getTianHao();
                TextView textView=new TextView(getActivity());
                textView.setTextSize(BossApplication.getScaleTextSize(30));
                textView.setTextColor(getResources().getColor(R.color.dark_grey));
                textView.setText(contents[i]);
                textView.setBackgroundResource(R.drawable.expanded_item_bottom_normal);
                textView.setPadding(BossApplication.get720WScale(30),
                        BossApplication.get720WScale(30),
                        BossApplication.get720WScale(30),
                        BossApplication.get720WScale(30));
                contentViewList.add(textView);
            }
        }
        // Downloaded texts can outnumber the resource titles; the pages past them are numbered on.
        for (int i = contentTitleList.size(); i < contentViewList.size(); i++) {
            // Example: 3 resource titles and 5 pages add "文案4" and "文案5", since the titles use i +
            // 1.
            contentTitleList.add("文案" + (i + 1));
        }


        LinearLayout.LayoutParams layoutParams_tv_content_viewpager=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,BossApplication.get720WScale(240));
        layoutParams_tv_content_viewpager.bottomMargin = BossApplication.get720WScale(16);
        tv_content_viewpager.setLayoutParams(layoutParams_tv_content_viewpager);
        // A new adapter is made on each call, bound to the current lists.
        adapter = new myPageAdapter(contentViewList, contentTitleList);
        tv_content_viewpager.setAdapter(adapter);

        // Zero indicator height and a 1-unit underline; selection is shown through initTabText's
        // two colors at size 28.
        pager_sliding_tab_strip.setIndicatorHeight(0);
        pager_sliding_tab_strip.setUnderlineHeight(1);


        pager_sliding_tab_strip.initTabText(getResources().getColor(R.color.black_grey),
                getResources().getColor(R.color.orange_normal),28);
        pager_sliding_tab_strip.setBackgroundResource(R.drawable.expanded_item_top_normal);
        pager_sliding_tab_strip.setUnderlineColor(getResources().getColor(R.color.bottom_grey));
        pager_sliding_tab_strip.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,BossApplication.get720WScale(97)));
        // Called last, after the adapter is set, so the strip reads the final titles through
        // getPageTitle.
        pager_sliding_tab_strip.setViewPager(tv_content_viewpager);
    }

    private void findViews(View view) {
        pupil_rl = (RelativeLayout) view.findViewById(R.id.item_recruit_pupil_rl);
        disciple_rl = (RelativeLayout) view.findViewById(R.id.item_recruit_disciple_rl);
        reward_rl = (RelativeLayout) view.findViewById(R.id.item_recruit_reward_rl);
        pupil_tv_left = (TextView) view.findViewById(R.id.pupil_tv_left);
        pupil_tv_info = (TextView) view.findViewById(R.id.pupil_tv_info);
        pupil_tv_count = (TextView) view.findViewById(R.id.pupil_tv_count);
        pupil_tv_count_unit = (TextView) view.findViewById(R.id.pupil_tv_count_unit);
        disciple_tv_left = (TextView) view.findViewById(R.id.disciple_tv_left);
        disciple_tv_info = (TextView) view.findViewById(R.id.disciple_tv_info);
        disciple_tv_count = (TextView) view.findViewById(R.id.disciple_tv_count);

        disciple_tv_count_unit = (TextView) view.findViewById(R.id.disciple_tv_count_unit);

        reward_tv_left = (TextView) view.findViewById(R.id.reward_tv_left);
        reward_tv_count = (TextView) view.findViewById(R.id.reward_tv_count);
        reward_tv_count_unit = (TextView) view.findViewById(R.id.reward_tv_count_unit);

        bt_share = (Button) view.findViewById(R.id.item_recruit_bt_share);
        item_recruit_bt_copy = (Button) view.findViewById(R.id.item_recruit_bt_copy);
        item_recruit_bt_market = (Button) view.findViewById(R.id.item_recruit_bt_market);
        tv_share_title = (TextView) view.findViewById(R.id.tv_share_title);
        pager_sliding_tab_strip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_sliding_tab_strip);
        tv_content_viewpager = (ViewPager) view.findViewById(R.id.tv_content_viewpager);

    }
    /**
     * Created as a field, so it posts to the looper of the thread that built the fragment. The
     * worker in onResume sends 100 after rebuilding the lists. The handler then reruns initViews,
     * which styles the new pages and sets a new adapter on them (the old adapter drops its pages
     * from the old lists it still holds), and initData so the listeners are rebound.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 100 is the only message handled; the onResume worker sends it.
            switch (msg.what){
                case 100:
                    // Skipped once the user has left the screen, since the detached fragment has no
                    // activity or resources for initViews.
                    if (!isAdded()) {
                        break;
                    }
                    initViews();
                    // Passes the same lists initViews just gave the new adapter, so this only
                    // triggers another notifyDataSetChanged.
                    adapter.update(contentViewList, contentTitleList);
                    // Rebinds the listeners and refreshes the counts, which can run the
                    // review-dialog check again.
                    initData();
                    break;
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // tpShareScheduling is null until initViews has run; without a network no refresh is
        // attempted.
        if (NetUtils.getInstance(getActivity()).hasNetWork() && tpShareScheduling != null) {
            // Taken while attached, since the worker may still run after the user has left.
            final Context context = getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Both lists are replaced with new instances rather than cleared. The adapter
                    // keeps the old list; message 100 sets a new adapter on the new one.
                    newcontent=new ArrayList<>();
                    contentViewList=new ArrayList<>();
                    // Called on the worker thread, not the main thread.
                    List<NewShareScheduInfo> shareScheduInfos = tpShareScheduling.getData();
                    if (shareScheduInfos != null) {
                        for (int i = 0; i < shareScheduInfos.size(); i++) {
                            // Entries with null content are skipped. Skipped entries are left out
                            // of both lists, so newcontent and contentViewList keep equal lengths
                            // and shared indices.
                            if (shareScheduInfos.get(i).getContent()!=null) {
                                String link;
                                // A null or empty URL falls back to the default invite link;
                                // otherwise the entry's URL goes through getShare_url_invite(url).
                                // getTianHao() is appended in both cases.
                                if(shareScheduInfos.get(i).getUrl()==null||shareScheduInfos.get(i).getUrl().equals("")) {
                                    link = BossApplication.getBossApplication().getShare_url_invite() + UserLogic.getInstance(getActivity()).getTianHao();
                                }else{
                                    link = BossApplication.getBossApplication().getShare_url_invite(shareScheduInfos.get(i).getUrl()) + UserLogic.getInstance(getActivity()).getTianHao();
                                }
                                newcontent.add(shareScheduInfos.get(i).getContent()+"\n"+link);

                                TextView textView=new TextView(context);
                                textView.setTextSize(BossApplication.getScaleTextSize(30));
                                textView.setTextColor(context.getResources().getColor(R.color.dark_grey));
                                // Shows the entry just added, so each page's text equals the
                                // newcontent string that copy reads.
                                textView.setText(newcontent.get(newcontent.size() - 1));
                                textView.setBackgroundResource(R.drawable.expanded_item_bottom_normal);
                                textView.setPadding(BossApplication.get720WScale(30),
                                        BossApplication.get720WScale(30),
                                        BossApplication.get720WScale(30),
                                        BossApplication.get720WScale(30));
                                contentViewList.add(textView);
                            }
                        }

                        // Sent only when getData returned a list; if it returned null, both lists
                        // have been replaced with empty ones and no rebuild is requested.
                        handler.sendEmptyMessage(100);
                    }
                }
            }).start();
        }
        // One-shot action set through setButtonShareType: the value "type_recruit_share_button"
        // copies the current page like the copy button, then shares it. Any non-empty value is
        // cleared afterwards.
        if(!TextUtils.isEmpty(getButtonShareType())) {
            if (getButtonShareType().equals("type_recruit_share_button")) {
                ClipboardManager cmb = (ClipboardManager) BossApplication.getBossApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                if(newcontent==null||newcontent.size()==0){
                    // Uses the same newcontent-else-contents choice as the copy listener, indexed
                    // by the current page.
                    cmb.setText(contents[tv_content_viewpager.getCurrentItem()]);
                }else{
                    cmb.setText(newcontent.get(tv_content_viewpager.getCurrentItem()));
                }
                BossApplication.showToast("已复制到剪切板");
                tpShareScheduling.getlist(tv_content_viewpager.getCurrentItem(), getActivity(), null);
            }
            // Cleared for any non-empty value, so the action runs at most once per set.
            setButtonShareType(null);
        }
    }

    /**
     * Page keys are positions: instantiateItem adds the view at that index and returns the index
     * as the key object.
     */
    class myPageAdapter extends PagerAdapter {

        private List<View> pageViews;        // 界面列表
        private List<String> pageTitles;

        public myPageAdapter(List<View> contentViewList,
                             List<String> contentTitleList) {
            this.pageViews = contentViewList;
            this.pageTitles = contentTitleList;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Turns the key back into an index with toString and parseInt, then compares against
            // the view at that index in the current list.
            return view == pageViews.get(Integer.parseInt(object.toString()));
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view at the position in the current list, so the list must still hold
            // that page.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read by index; contentTitleList is padded in initViews so there is a
            // title for every page.
            return pageTitles.get(position);
        }

        /**
         * Swaps both lists and notifies the pager. getItemPosition is not overridden, so
         * PagerAdapter's default reports existing pages as unchanged.
         */
        public void update(List<View> contentViewList, List<String> contentTitleList) {
            this.pageViews = contentViewList;
            this.pageTitles = contentTitleList;
            notifyDataSetChanged();
        }
    }
}
