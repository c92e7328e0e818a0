/*
 * Shows an activity-centre screen built from online configuration: an ad banner, a rotating notice
 * ticker, a scrollable list of activity entries with a grid footer, and a consult button in the
 * title bar. setChildView inflates the layout and calls initview, which reads the optional
 * "contentName" extra, starts the notice ticker and wires the title-bar icon. setChildView then
 * parses the "activity_center_config3" parameter into ActivityCenterConfig, which feeds both the
 * banner and MyAdapter. The contentName value travels from the launching intent into the adapter.
 * On its first bind of a matching entry, the adapter opens that entry's link and clears the value.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NoticMessageLogic;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.obj.ActivityCenterConfig;
import com.evvalio.unlock.boss.client.obj.ActivityCenterContentConfig;
import com.evvalio.unlock.boss.client.obj.NoticeBean;
import com.evvalio.unlock.boss.client.ui.views.ActivityCenterButtomGrid;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.obj.MightyTextViewAnimation;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * The base class takes the content view from setChildView and the title text from setTitle.
 */
public class ActivityCenterActivity extends TopBaseActivity {
    private RecyclerView recycler_view;
    /**
     * This stays null when the online parameter fails to parse or yields nothing, so every later
     * use checks it first.
     */
    private ActivityCenterConfig activityCenterConfig;
    private NetworkImageView image_ad;
    private RelativeLayout message_rl;
    private MightyTextViewAnimation message_right_tv;
    /**
     * Filled by showMessage. The ticker's click listener indexes it with the ticker's selected
     * index, so its order must match the strings handed to the ticker.
     */
    private List<NoticeBean> noticeBeanList;
    private LinearLayout lyout_center_activity_line;
    private ActivityCenterButtomGrid activity_center_buttom_grid;
    /**
     * Name of the entry to open automatically. It stays null when the launching intent carries no
     * "contentName" extra.
     */
    private String contentName;


    @Override
    public View setChildView(LayoutInflater inflater) {
        // The layout is inflated without a parent, so sizes are set afterwards through each view's
        // own layout params.
        View view = inflater.inflate(R.layout.activity_activity_center, null);
        image_ad = (NetworkImageView) view.findViewById(R.id.image_ad);
        message_rl = (RelativeLayout) view.findViewById(R.id.message_rl);
        message_right_tv = (MightyTextViewAnimation) view.findViewById(R.id.message_right_tv);
        lyout_center_activity_line = (LinearLayout) view.findViewById(R.id.lyout_center_activity_line);
        // The banner height comes from BossApplication.get720WScale(308), the same helper used for
        // every size on this screen.
        image_ad.getLayoutParams().height = BossApplication.get720WScale(308);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        // initview must run before the adapter is built below, because it is what copies
        // contentName out of the intent.
        initview();
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        try {
            // A parse exception calls finish() but does not return, so the rest of the method
            // still runs with the config null. The null checks further down keep that path from
            // failing.
            activityCenterConfig = GsonUtils.loadAs(OnlineConfigAgent.getInstance().getConfigParams(this, "activity_center_config3"), ActivityCenterConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        // The default drawable stays visible while the remote image loads, and it is all that
        // shows when the config has no ad_image.
        image_ad.setDefaultImageResId(R.drawable.icon_mygrade_deft);
        if (activityCenterConfig != null && activityCenterConfig.getAd_image() != null) {
            image_ad.setImageUrl(activityCenterConfig.getAd_image(), NetImageOperator.getInstance(BossApplication.getInstance()).getImageLoader());

        }
        // A tap is logged even when the config is null, but the ad link only opens in
        // NoticeWebActivity when a config exists.
        image_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YmengLogUtils.centre_action_visit(BossApplication.getBossApplication().getApplicationContext(), "centre_ad", "", "");
                if (activityCenterConfig != null) {
                    NoticeWebActivity.startNoticeWeb(ActivityCenterActivity.this,"活动中心",activityCenterConfig.getAd_link());
                }
            }
        });
        // Without config contents no adapter is attached, so the list stays empty and no footer
        // grid appears.
        if (activityCenterConfig != null && activityCenterConfig.getContents() != null&&recycler_view!=null){
            MyAdapter adapter=new MyAdapter(ActivityCenterActivity.this, activityCenterConfig.getContents(),contentName);
            recycler_view.setAdapter(adapter);
            // The footer is added after the adapter is attached, so the grid becomes the row after
            // the last entry.
            adapter.setFooterView(new ActivityCenterButtomGrid(ActivityCenterActivity.this));
        }
        return view;
    }

    /**
     * Reads the intent extra, schedules the notice ticker and turns the base activity's right
     * title icon into a consult button.
     */
    private void initview() {

        if (getIntent().hasExtra("contentName")){
            contentName=getIntent().getStringExtra("contentName");
        }

        // runOnUiThread runs the action at once when it is called on the UI thread and otherwise
        // posts it there. Either way, showMessage touches views only on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessage();
            }
        });
        // The icon's layout params are cast to RelativeLayout params. It is then resized, given
        // the customer icon and made visible.
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) getBase_ref().getLayoutParams();
        iconParams.rightMargin = BossApplication.get720WScale(30);
        iconParams.width = BossApplication.get720WScale(54);
        iconParams.height = BossApplication.get720WScale(52);
        getBase_ref().setVisibility(View.VISIBLE);
        getBase_ref().setBackgroundResource(R.mipmap.customer_icon);
        getBase_ref().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YmengLogUtils.newcentre_action_qq_consult_click(ActivityCenterActivity.this);
                // The "small_pander_consult" parameter must be a JSON object with a "QQ" key. When
                // the parameter is empty, the tap does nothing beyond the log call.
                String consultJson = OnlineConfigAgent.getInstance().getConfigParams(ActivityCenterActivity.this, "small_pander_consult");
                if (!TextUtils.isEmpty(consultJson)) {
                    try {
                        JSONObject consult = new JSONObject(consultJson);
                        String qq = consult.getString("QQ");
                        // The value is placed into an mqqwpa chat URI. A missing key, bad JSON or
                        // no app to handle the VIEW intent all land in the catch, which shows a
                        // toast.
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                        startActivity(new Intent(
                                "android.intent.action.VIEW", Uri
                                .parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        BossApplication.showToast("请安装最新版QQ", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Starts the screen from any context. A null contentName simply leaves the extra without a
     * usable value, and initview then keeps the field null.
     */
    public static void openCenterActivity(Context context,String contentName) {
        Intent intent = new Intent(context, ActivityCenterActivity.class);
        intent.putExtra("contentName",contentName);
        context.startActivity(intent);
    }
    /**
     * Builds the same intent as openCenterActivity but returns it without starting anything.
     */
    public static Intent openCenterActivityIntent(Context context,String contentName) {
        Intent intent = new Intent(context, ActivityCenterActivity.class);
        intent.putExtra("contentName",contentName);
        return intent;
    }

    /**
     * Loads notices under the key "activity_center_notice". If the list is null or empty, the
     * notice row is hidden and no ticker or listener is set up.
     */
    private void showMessage() {
        noticeBeanList = null;
        noticeBeanList = new NoticMessageLogic().getNetNoticeFromKEY("activity_center_notice");
        if (noticeBeanList != null && noticeBeanList.size() > 0) {
            message_rl.setVisibility(View.VISIBLE);
            // The view returned by setLeftimage is added into the notice row before the ticker is
            // coloured and started.
            message_rl.addView(message_right_tv.setLeftimage());
            message_right_tv.setNewColor(Color.WHITE);
            // The ticker cycles through the text list built by getTextShowContent, with 3000
            // passed as its interval argument.
            message_right_tv.InitStringList(new NoticMessageLogic().getTextShowContent(noticeBeanList), 3000);
            message_right_tv.start();
            // Each tap reads the ticker's current selected index, so it acts on whichever notice
            // is showing at that moment.
            message_right_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YmengLogUtils.newcentre_action_notice_click(ActivityCenterActivity.this
                            , noticeBeanList.get(message_right_tv.getSelectedIndex()).getTitle());
                    // Only a notice with a non-empty openUrl leads anywhere. Otherwise the tap is
                    // logged and nothing opens.
                    if (noticeBeanList
                            .get(message_right_tv.getSelectedIndex()) != null&&!TextUtils.isEmpty(noticeBeanList
                            .get(message_right_tv.getSelectedIndex()).getOpenUrl())) {
                        // An openUrl that starts with this screen's own title finishes this screen
                        // after opening the target, so it does not stay beneath it. Any other URL
                        // leaves this screen in the back stack.
                        if (noticeBeanList
                                .get(message_right_tv.getSelectedIndex()).getOpenUrl().startsWith("活动中心")){
                            ActivityUtils.startGoToDetail(noticeBeanList
                                    .get(message_right_tv.getSelectedIndex()).getOpenUrl(), ActivityCenterActivity.this, noticeBeanList
                                    .get(message_right_tv.getSelectedIndex()).getTitle());
                            ActivityCenterActivity.this.finish();
                        }else {
                            ActivityUtils.startGoToDetail(noticeBeanList
                                    .get(message_right_tv.getSelectedIndex()).getOpenUrl(), ActivityCenterActivity.this, noticeBeanList
                                    .get(message_right_tv.getSelectedIndex()).getTitle());
                        }

                    }
                }
            });
        } else {
            message_rl.setVisibility(View.GONE);
        }
    }

    @Override
    public String setTitle() {
        // The same string is passed as the web page title when the banner ad is opened.
        return "活动中心";
    }

    /**
     * Adapter with three view types: an optional header at position 0, an optional footer at the
     * last position, and normal rows for the config entries. Only normal rows are bound with data.
     */
    private static class MyAdapter extends RecyclerView.Adapter<MyAdapter.ItemViewHolder> {
        public final static int TYPE_HEADER = 0;
        public final static int TYPE_FOOTER = 1;
        public final static int TYPE_NORMAL = 2;
        private View mHeaderView;
        private View mFooterView;
        private Activity activity;
        private List<ActivityCenterContentConfig> activityCenterContentConfigList;
        private String contentName;



        private MyAdapter(Activity activity, List<ActivityCenterContentConfig> activityCenterContentConfigList) {
            this.activity = activity;
            this.activityCenterContentConfigList=activityCenterContentConfigList;
        }
        /**
         * Holds the entry name to auto-open. onBindViewHolder clears it after the first match.
         */
        private MyAdapter(Activity activity, List<ActivityCenterContentConfig> activityCenterContentConfigList,String contentName) {
            this.activity = activity;
            this.activityCenterContentConfigList=activityCenterContentConfigList;
            this.contentName=contentName;
        }

        public View getHeaderView() {
            return mHeaderView;
        }


        public void setHeaderView(View headerView) {
            mHeaderView = headerView;
            // Reports the header as a new first row.
            notifyItemInserted(0);
        }

        public View getFooterView() {
            return mFooterView;
        }


        public void setFooterView(View footerView) {
            mFooterView = footerView;
            // After the assignment, getItemCount already counts the footer, so getItemCount() - 1
            // is the footer's position. With 4 entries, the count is 5 and position 4 is reported
            // as inserted.
            notifyItemInserted(getItemCount() - 1);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header and footer rows reuse their single stored view rather than inflating a
            // new one.
            ItemViewHolder chooseItemViewHolder;
            if (mHeaderView != null && viewType == TYPE_HEADER) {
                chooseItemViewHolder = new ItemViewHolder(mHeaderView);
            } else if (mFooterView != null && viewType == TYPE_FOOTER) {
                chooseItemViewHolder = new ItemViewHolder(mFooterView);
            } else {
                // Normal rows are inflated with the parent but not attached, so the RecyclerView
                // can size them.
                View item_layout_activity_ceneter = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_activity_ceneter, parent, false);
                chooseItemViewHolder = new ItemViewHolder(item_layout_activity_ceneter);
            }
            return chooseItemViewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Each combination of header and footer is handled on its own. For example, with only
            // a footer and 4 entries, positions 0 to 3 are normal and position 4 is the footer.
            if (mHeaderView == null && mFooterView == null) {
                return TYPE_NORMAL;
            }
            if (mHeaderView == null && mFooterView != null) {
                return (position == getItemCount() - 1) ? TYPE_FOOTER : TYPE_NORMAL;
            }
            if (mHeaderView != null && mFooterView == null) {
                return (position == 0) ? TYPE_HEADER : (position == getItemCount() - 1) ? TYPE_FOOTER : TYPE_NORMAL;
            }
            if (position == 0)
                return TYPE_HEADER;
            if (position == getItemCount() - 1)
                return TYPE_FOOTER;

            return TYPE_NORMAL;
        }


        /**
         * Header and footer views return early from the constructor, leaving every field null.
         * Those fields are only read for normal rows.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            private View rv_root;
            private NetworkImageView image_view_icon;
            private LinearLayout layout_center;
            private TextView text_title;
            private TextView text_content;
            private NetworkImageView image_status_net;
            private ImageView image_status;

            public ItemViewHolder(View v) {
                super(v);
                if (v == mHeaderView || v == mFooterView) return;
                rv_root = v;
                image_view_icon = (NetworkImageView) v.findViewById(R.id.image_view_icon);
                layout_center = (LinearLayout) v.findViewById(R.id.layout_center);
                text_title = (TextView) v.findViewById(R.id.text_title);
                text_content = (TextView) v.findViewById(R.id.text_content);
                image_status_net = (NetworkImageView) v.findViewById(R.id.image_status_net);
                image_status = (ImageView) v.findViewById(R.id.image_status);
                // All row sizes, margins and text sizes go through the BossApplication scale
                // helpers, matching the banner and title icon.
                layout_center.getLayoutParams().height = BossApplication.get720WScale(90);
                layout_center.setPadding(BossApplication.get720WScale(15), 0, BossApplication.get720WScale(10), 0);
                image_view_icon.getLayoutParams().width = BossApplication.get720WScale(154);
                image_view_icon.getLayoutParams().height = BossApplication.get720WScale(33);
                ((RelativeLayout.LayoutParams) image_view_icon.getLayoutParams()).leftMargin = BossApplication.get720WScale(18);
                image_status.getLayoutParams().width = BossApplication.get720WScale(107);
                image_status.getLayoutParams().height = BossApplication.get720WScale(47);
                ((RelativeLayout.LayoutParams) image_status.getLayoutParams()).rightMargin = BossApplication.get720WScale(31);
                image_status_net.getLayoutParams().width = BossApplication.get720WScale(107);
                image_status_net.getLayoutParams().height = BossApplication.get720WScale(47);
                ((RelativeLayout.LayoutParams) image_status_net.getLayoutParams()).rightMargin = BossApplication.get720WScale(31);

                text_title.setTextSize(BossApplication.getScaleTextSize(35));
                text_content.setTextSize(BossApplication.getScaleTextSize(28));
            }
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // The position is used directly as the list index. With only a footer attached, as in
            // setChildView, positions 0 to size-1 match the entries one to one.
            if (getItemViewType(position) == TYPE_NORMAL) {
                final ActivityCenterContentConfig centerContentConfig=activityCenterContentConfigList.get(position);
                holder.image_view_icon.setImageUrl(centerContentConfig.getIcon(), NetImageOperator.getInstance(BossApplication.getInstance()).getImageLoader());
                holder.text_title.setText(centerContentConfig.getName());
                holder.text_content.setText(centerContentConfig.getDesc());
                // The listener captures this row's entry, so a recycled holder gets a fresh
                // listener on every bind.
                holder.rv_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YmengLogUtils.newcentre_action_xiangqing_click(activity,centerContentConfig.getName());
                        NoticeWebActivity.startNoticeWeb(activity,centerContentConfig.getName(),centerContentConfig.getLink());
                        // The visit is logged as "going" when status is 0 and as "end" for any
                        // other status.
                        if (centerContentConfig.getStatus()==0) {
                            YmengLogUtils.centre_action_visit(activity, "centre_list", centerContentConfig.getName(), "going");
                        }else {
                            YmengLogUtils.centre_action_visit(activity,"centre_list",centerContentConfig.getName(),"end");
                        }
                    }
                });
                // Both status views are shown or hidden on every bind because holders are
                // recycled. A status of 0 with a non-empty bonus URL shows the network image;
                // status 0 without one shows the local status-0 image; any other status shows the
                // status-1 image.
                if (centerContentConfig.getStatus()==0){
                    if (centerContentConfig.getBonusUrl()!=null&&!TextUtils.isEmpty(centerContentConfig.getBonusUrl())){
                        holder.image_status.setVisibility(View.GONE);
                        holder.image_status_net.setVisibility(View.VISIBLE);
                        holder.image_status_net.setImageUrl(centerContentConfig.getBonusUrl(), NetImageOperator.getInstance(activity).getImageLoader());
                    }else {
                        holder.image_status_net.setVisibility(View.GONE);
                        holder.image_status.setVisibility(View.VISIBLE);
                        holder.image_status.setImageResource(R.mipmap.bg_activity_center_status_0);
                    }

                }else {
                    holder.image_status.setVisibility(View.VISIBLE);
                    holder.image_status_net.setVisibility(View.GONE);
                    holder.image_status.setImageResource(R.mipmap.bg_activity_center_status_1);
                }
                // The last entry gets the bottom-item background and every other entry gets the
                // top-item background. The footer row is never bound here.
                if (position==activityCenterContentConfigList.size()-1){
                    holder.rv_root.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
                }else {
                    holder.rv_root.setBackgroundResource(R.drawable.expanded_selector_item_top);
                }
                // Open the entry requested by the launching intent directly
                if (contentName!=null&&!TextUtils.isEmpty(contentName)){
                    // Only once: a later bind of the row (scrolling back) opens nothing.
                    if (centerContentConfig.getName().equals(contentName)){
                        contentName = null;
                        // This opens the same page a tap would, but without either of the tap's
                        // log calls.
                        NoticeWebActivity.startNoticeWeb(activity,centerContentConfig.getName(),centerContentConfig.getLink());
                    }
                }
            } else if (getItemViewType(position) == TYPE_HEADER) {

            }
        }

        @Override
        public int getItemCount() {
            // The null check on the entry list applies only when neither a header nor a footer is
            // set; then a null list gives 0. Each extra view adds one row: for example, 4 entries
            // with a footer give 5, and with both a header and a footer give 6.
            if (mHeaderView == null && mFooterView == null){
                return activityCenterContentConfigList == null ? 0 : activityCenterContentConfigList.size();
            }
            if (mHeaderView == null && mFooterView != null){
                return activityCenterContentConfigList.size() + 1;
            }
            if (mHeaderView != null && mFooterView == null){
                return activityCenterContentConfigList.size() + 1;
            }
            return activityCenterContentConfigList.size()+2;
        }

    }
}
