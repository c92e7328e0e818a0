/*
 * Fetches the novice task list from "/task/novice/task_list" and shows it in a paging
 * RecyclerView. setCallBack starts the flow: with network it posts the request through search(),
 * and without it shows a no-network view whose retry click comes back through clickListen.
 * getListData keeps only tasks of type "015" and attaches their parsed Config. setAdapter shares
 * the list with NovicePackageTaskListAdapterNew through the dataList field. Each row reads the
 * first config condition for its progress; the claim button commits the task and reloads through
 * search(), and a row click goes through openPage by limit type.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.BasePagingLoadCallBack;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;
import com.evvalio.unlock.boss.client.ui.activities.SimpleMakeMoneyActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.controller.xiaotian.task.TaskScheduling;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.tt.task.interfaces.CallBack;
import com.obvelia.tt.task.obj.Config;
import com.obvelia.tt.task.obj.NovicePackageTaskConfigConditions;
import com.obvelia.tt.task.obj.Task;
import com.obvelia.tt.task.ui.TTTaskActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements NonetClickListen so the no-network view can call back into clickListen when the user
 * taps retry.
 */
public class NovicePackageTaskListPagingBase extends PagingBaseNew<Task> implements ClientNonetUtils.NonetClickListen {

    private static final String TAG = NovicePackageTaskListPagingBase.class.getSimpleName();

    private ClientNonetUtils clientNonetUtils;
    /**
     * Holds the exact list given to setAdapter, not a copy, so the adapter sees whatever that list
     * holds when it binds or counts.
     */
    private List<Task> dataList;
    /**
     * Assigned in setCallBack; search() sends the raw response string or a failure signal here.
     */
    private BasePagingLoadCallBack callBack;
    /**
     * Also cast to Activity for inflation and for every branch of openPage, so page opening only
     * works when an Activity is passed in.
     */
    private Context context;

    public NovicePackageTaskListPagingBase(Context context) {
        super(context);
        this.context = context;
        clientNonetUtils = new ClientNonetUtils(context);
    }

    @Override
    protected PagingNoDataObj setEmptyObj() {
        PagingNoDataObj emptyObj = new PagingNoDataObj();
        emptyObj.setTitle(context.getString(R.string.high_price_task_no_data));
        return emptyObj;
    }

    @Override
    protected RecyclerView.Adapter setAdapter(List<Task> list) {
        // The new ArrayList is replaced at once, so dataList ends up as the caller's own list and
        // later changes to it reach getItemCount and onBindViewHolder.
        dataList = new ArrayList<>();
        dataList = list;
        return new NovicePackageTaskListAdapterNew();
    }

    @Override
    public List<Task> getListData(String json) {
        List<Task> data = new ArrayList<>();
        if (!GsonUtils.isGoodJson(json)) {
            return data;
        }
        String tasks = GsonUtils.getResult(json, "tasks");
        if (tasks == null) {
            return data;
        }
        try {
            // The TypeToken carries the generic List<Task> type that a plain class literal cannot
            // express.
            List<Task> tmpData = GsonUtils.loadAs(tasks, new TypeToken<List<Task>>() {}.getType());
            if (null == tmpData) {
                return data;
            }
            for (Task task : tmpData) {
                if (task.getType().equals("015")) {
                    // The config arrives as a JSON string inside each task; if it parses to null,
                    // setConfigObj is not called and the row later shows only icon and price.
                    Config config = GsonUtils.loadAs(task.getConfig(), Config.class);
                    if (config != null) {
                        task.setConfigObj(config);
                    }
                    // 用户已有徒弟时，该任务的进度直接记为达成
                    if (!TextUtils.isEmpty(task.getId()) && task.getId().equals("8a04b53a53792caf015382ad85f80006")) {
                        // The disciple count comes from the RealTimeUser returned by
                        // getLocalRealTimeUser; no request is made here.
                        RealTimeUser realTimeUser = RealTimeUserLogic.getInstance(context).getLocalRealTimeUser();
                        if (realTimeUser.getNumDisciple() > 0 && task.getConfigObj() != null
                                && task.getConfigObj().getConditions() != null
                                && !task.getConfigObj().getConditions().isEmpty()) {
                            NovicePackageTaskConfigConditions conditions = task.getConfigObj().getConditions().get(0);
                            // Raising current to the limit makes the equality test in the binding
                            // code true, so the claim button shows unless the config is already
                            // completed. For example, a condition at 0/1 becomes 1/1.
                            conditions.setCurrentValue(conditions.getLimitValue());
                        }
                    }
                    // Added after any progress change, so the adapter sees the adjusted condition.
                    data.add(task);
                }
            }
        } catch (Exception e) {
        }
        return data;
    }

    @Override
    public void setCallBack(BasePagingLoadCallBack callBack) {
        this.callBack = callBack;
        if (NetUtils.getInstance(context).hasNetWork()) {
            search();
        } else {
            clientNonetUtils.showNoNetView(getPagingView(),
                    context.getString(R.string.client_no_net_info),
                    context.getString(R.string.check_net), 0, this);
        }

    }

    /**
     * Posts with RequestType POST_ENCRYPTION; the body comes from onCreate, and the response
     * string goes unchanged to callBack. It is also run after a successful claim, so the whole
     * list is fetched again.
     */
    private void search() {
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/task/novice/task_list",
                new BossNetOperator.HttpResponseCallback() {

                    @Override
                    public JSONObject onCreate() {
                        return ParamsUtils.getInstance(context).pramsNormal();
                    }

                    @Override
                    public void onSuccess(String response) {
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (callBack != null) {
                            callBack.onFailed();
                        }
                    }
                });
    }

    @Override
    public void clickListen() {
        if (NetUtils.getInstance(context).hasNetWork()) {
            clientNonetUtils.clossNoNetView();
            search();
        } else {
            BossApplication.showToast(context.getString(R.string.client_no_net_info));
        }
    }

    /**
     * ListView-style adapter over the same item layout. It sizes child views once when a row is
     * inflated and reuses them through the view tag.
     */
    public class NovicePackageTaskListAdapter extends ArrayAdapter<Task> {
        public NovicePackageTaskListAdapter(Context context) {
            super(context, R.layout.item_novice_package_task);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            NovicePackageTaskListAdapter.ViewHolder holder = null;
            // Sizing and text sizes are applied only on inflation; a recycled view keeps them, and
            // only its holder is read back from the tag.
            if (null == view) {
                view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_novice_package_task, parent, false);
                holder = new NovicePackageTaskListAdapter.ViewHolder();
                assert view != null;
                holder.rv_root = ((RelativeLayout) view.findViewById(R.id.rv_root));
                holder.image_icon = ((NetworkImageView) view.findViewById(R.id.image_icon));
                holder.text_title = ((TextView) view.findViewById(R.id.text_title));
                holder.text_progress = ((TextView) view.findViewById(R.id.text_progress));
                holder.progress_bar = ((ProgressBar) view.findViewById(R.id.progress_bar));
                holder.button_status = ((Button) view.findViewById(R.id.button_status));
                holder.layout_price = ((LinearLayout) view.findViewById(R.id.layout_price));
                holder.text_price = ((TextView) view.findViewById(R.id.text_price));
                holder.image_arrow = ((ImageView) view.findViewById(R.id.image_arrow));
                holder.image_done = ((ImageView) view.findViewById(R.id.image_done));

                // Horizontal padding only, scaled with get720WScale; vertical spacing comes from
                // the icon margins set below.
                holder.rv_root.setPadding(BossApplication.get720WScale(30), 0, BossApplication.get720WScale(30), 0);

                // New params replace the icon's XML params entirely, so the size, centring and
                // margins here are all it has.
                RelativeLayout.LayoutParams imageLeftParams = new RelativeLayout.LayoutParams(BossApplication.get720WScale(90), BossApplication.get720WScale(90));
                imageLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
                imageLeftParams.topMargin = BossApplication.get720WScale(30);
                imageLeftParams.rightMargin = BossApplication.get720WScale(30);
                imageLeftParams.bottomMargin = BossApplication.get720WScale(30);
                holder.image_icon.setLayoutParams(imageLeftParams);
                holder.image_icon.setDefaultImageResId(R.mipmap.icon_makemoney_beiduo);

                holder.text_title.setTextSize(BossApplication.getScaleTextSize(33));
                holder.text_progress.setTextSize(BossApplication.getScaleTextSize(25));
                holder.button_status.setTextSize(BossApplication.getScaleTextSize(25));
                holder.text_price.setTextSize(BossApplication.getScaleTextSize(28));

                LinearLayout.LayoutParams progress_bar_layoutParams = (LinearLayout.LayoutParams) holder.progress_bar.getLayoutParams();
                progress_bar_layoutParams.width = BossApplication.get720WScale(300);
                progress_bar_layoutParams.height = BossApplication.get720WScale(12);
                progress_bar_layoutParams.bottomMargin = BossApplication.get720WScale(8);

                holder.button_status.getLayoutParams().width = BossApplication.get720WScale(155);
                holder.button_status.getLayoutParams().height = BossApplication.get720WScale(60);

                LinearLayout.LayoutParams image_arrow_layoutParams = (LinearLayout.LayoutParams) holder.image_arrow.getLayoutParams();
                image_arrow_layoutParams.width = BossApplication.get720WScale(16);
                image_arrow_layoutParams.height = BossApplication.get720WScale(26);
                image_arrow_layoutParams.leftMargin = BossApplication.get720WScale(30);

                view.setTag(holder);
            } else {
                holder = (NovicePackageTaskListAdapter.ViewHolder) view.getTag();
            }
            // When getItem returns null, only the background is set and the row keeps whatever
            // content the recycled view had.
            final Task data = getItem(position);
            // Clears any claim listener left on a recycled view before deciding whether this row
            // needs one.
            holder.button_status.setOnClickListener(null);
            if (data != null) {
                // The default image is switched from the inflation default to a different one
                // before the icon URL is loaded.
                holder.image_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
                holder.image_icon.setImageUrl(data.getIcon(), NetImageOperator.getInstance(context).getImageLoader());
                int gain = 0;
                if (data.getGain() != null) {
                    gain = data.getGain();
                }
                // A null gain is shown as the formatted value of 0.
                final String gainStr = AvailLogic.formatYuanAvailThree(gain);
                holder.text_price.setText(gainStr);

                Config config = data.getConfigObj();
                if (config != null) {
                    List<NovicePackageTaskConfigConditions> conditions = config.getConditions();
                    if (conditions != null && conditions.size() > 0) {

                        final NovicePackageTaskConfigConditions configCondition = conditions.get(0);

                        holder.text_progress.setText(String.format("完成度%s/%s", configCondition.getCurrentValue(), configCondition.getLimitValue()));
                        holder.progress_bar.setMax(configCondition.getLimitValue());
                        holder.progress_bar.setProgress(configCondition.getCurrentValue());
                        holder.text_title.setText(configCondition.getDesc());

                        // A completed config hides both the button and the price and shows the
                        // done image, whatever the progress numbers say.
                        if (config.isCompleted()) {// 是否完成
                            holder.button_status.setVisibility(View.GONE);
                            holder.layout_price.setVisibility(View.GONE);
                            holder.image_done.setVisibility(View.VISIBLE);
                        } else {
                            // The claim button appears only when current exactly equals the limit:
                            // 3/3 shows it with the formatted gain, while 2/3 or 4/3 shows the
                            // price layout instead.
                            if (configCondition.getCurrentValue() == configCondition.getLimitValue()) {
                                holder.button_status.setText(String.format("领取%s", gainStr));
                                holder.button_status.setVisibility(View.VISIBLE);
                                holder.button_status.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        commit(data);
                                    }
                                });
                                holder.layout_price.setVisibility(View.GONE);
                            } else {
                                holder.button_status.setVisibility(View.GONE);
                                holder.layout_price.setVisibility(View.VISIBLE);
                            }
                            holder.image_done.setVisibility(View.GONE);
                        }
                        // Row clicks exist only for tasks with at least one condition; other rows
                        // get no click listener in this branch.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPage(configCondition);
                            }
                        });
                    }
                }
            }

            // 判断当前分割线
            if (position == getCount() - 1) {// 最后一个item
                view.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
            } else {
                view.setBackgroundResource(R.drawable.expanded_selector_item_top);
            }
            return view;
        }

        class ViewHolder {
            private RelativeLayout rv_root;
            NetworkImageView image_icon;
            TextView text_title;
            TextView text_progress;
            ProgressBar progress_bar;
            Button button_status;
            LinearLayout layout_price;
            TextView text_price;
            ImageView image_arrow;
            ImageView image_done;
        }
    }

    /**
     * Chooses a screen by the first condition's limit type. An empty type, or any code not listed,
     * does nothing. Each branch casts context to Activity. The "109" branch also finishes the
     * current Activity after opening the recruit share.
     */
    private void openPage(NovicePackageTaskConfigConditions configCondition) {
        String type = configCondition.getLimitType();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "012": {
                ActivityUtils.startActivity((Activity) context, SimpleMakeMoneyActivity.class);
                break;
            }
            case "013": {
                ActivityUtils.startEasyMoney(((Activity) context), SimpleMakeMoneyActivity.class, "点赚");
                break;
            }
            case "016": {
                ActivityUtils.startActivity((Activity) context, TTTaskActivity.class);
                break;
            }
            case "017": {
                MoneyTasksActivity.OpenHighPriceTaskList(context);
                break;
            }
            case "109": {
                ActivityUtils.openRecruitShare(((Activity)context));
                ActivityUtils.finishActivity(((Activity) context));
                break;
            }
        }
    }


    /**
     * Submits the task through TaskScheduling. On success a toast is shown and search() fetches
     * the full list again, so the row reflects its new state. On failure only a toast is shown and
     * the list stays as it is.
     */
    private void commit(Task task) {
        TaskScheduling.getInstance(context).commitTask(task, new CallBack() {
            @Override
            public void onSuccess(String json) {
                BossApplication.showToast("领取成功");
                search();
            }

            @Override
            public void onFailure(String msg) {
                BossApplication.showToast("领取失败");
            }
        });
    }

    /**
     * RecyclerView adapter over dataList. MyViewHolder does the one-time sizing, and each bind
     * first resets all per-row state.
     */
    public class NovicePackageTaskListAdapterNew extends RecyclerView.Adapter<NovicePackageTaskListAdapterNew.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_novice_package_task, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // dataList must already be set by setAdapter; position indexes straight into it.
            final Task data = dataList.get(position);
            // Resetting listeners, texts, progress and visibility first means a recycled holder
            // whose task has no config or conditions shows a blank row with the price layout, not
            // the previous row's state.
            holder.button_status.setOnClickListener(null);
            holder.item_novice_package_rl.setOnClickListener(null);
            holder.text_title.setText("");
            holder.text_progress.setText("");
            holder.progress_bar.setProgress(0);
            holder.button_status.setVisibility(View.GONE);
            holder.layout_price.setVisibility(View.VISIBLE);
            holder.image_done.setVisibility(View.GONE);
            if (data != null) {
                // Swaps the default image set in MyViewHolder for a different one before the URL
                // load.
                holder.image_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
                holder.image_icon.setImageUrl(data.getIcon(), NetImageOperator.getInstance(context).getImageLoader());
                int gain = 0;
                if (data.getGain() != null) {
                    gain = data.getGain();
                }
                final String gainStr = AvailLogic.formatYuanAvailThree(gain);
                holder.text_price.setText(gainStr);

                Config config = data.getConfigObj();
                if (config != null) {
                    List<NovicePackageTaskConfigConditions> conditions = config.getConditions();
                    if (conditions != null && conditions.size() > 0) {

                        final NovicePackageTaskConfigConditions configCondition = conditions.get(0);

                        holder.text_progress.setText(String.format("完成度%s/%s", configCondition.getCurrentValue(), configCondition.getLimitValue()));
                        // Max is set before progress so the new value is not clamped to the
                        // previous row's max. Progress was reset to 0 above, so lowering the max
                        // cannot disturb it.
                        holder.progress_bar.setMax(configCondition.getLimitValue());
                        holder.progress_bar.setProgress(configCondition.getCurrentValue());
                        holder.text_title.setText(configCondition.getDesc());

                        if (config.isCompleted()) {// 是否完成
                            holder.button_status.setVisibility(View.GONE);
                            holder.layout_price.setVisibility(View.GONE);
                            holder.image_done.setVisibility(View.VISIBLE);
                        } else {
                            if (configCondition.getCurrentValue() == configCondition.getLimitValue()) {
                                holder.button_status.setText(String.format("领取%s", gainStr));
                                holder.button_status.setVisibility(View.VISIBLE);
                                holder.button_status.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        commit(data);
                                    }
                                });
                                holder.layout_price.setVisibility(View.GONE);
                            } else {
                                holder.button_status.setVisibility(View.GONE);
                                holder.layout_price.setVisibility(View.VISIBLE);
                            }
                            holder.image_done.setVisibility(View.GONE);
                        }
                        // The click target is item_novice_package_rl, not the whole itemView; the
                        // listener was cleared above so rows without conditions stay inert.
                        holder.item_novice_package_rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPage(configCondition);
                            }
                        });
                    }
                }
            }

            // The last position gets the bottom drawable and every other position gets the top
            // one; with 4 items, position 3 is bottom and 0 to 2 are top.
            if (dataList.get(position) != null) {
                // 判断当前分割线
                if (position == dataList.size() - 1) {// 最后一个item
                    holder.rv_root.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
                } else {
                    holder.rv_root.setBackgroundResource(R.drawable.expanded_selector_item_top);
                }
                // Padding is applied after the background because setting a background drawable
                // can replace the view's padding with the drawable's own.
                holder.rv_root.setPadding(BossApplication.get720WScale(30), 0, BossApplication.get720WScale(30), 0);
            }
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the shared list, so it changes with that list without
            // a copy being made.
            return dataList.size();
        }

        /**
         * Looks up the child views once and applies fixed scaled sizes, leaving onBindViewHolder
         * to set only per-row content.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout rv_root;
            NetworkImageView image_icon;
            TextView text_title;
            TextView text_progress;
            ProgressBar progress_bar;
            Button button_status;
            LinearLayout layout_price;
            TextView text_price;
            ImageView image_arrow;
            ImageView image_done;
            RelativeLayout item_novice_package_rl;

            public MyViewHolder(View view) {
                super(view);
                rv_root = ((RelativeLayout) view.findViewById(R.id.rv_root));
                image_icon = ((NetworkImageView) view.findViewById(R.id.image_icon));
                text_title = ((TextView) view.findViewById(R.id.text_title));
                text_progress = ((TextView) view.findViewById(R.id.text_progress));
                progress_bar = ((ProgressBar) view.findViewById(R.id.progress_bar));
                button_status = ((Button) view.findViewById(R.id.button_status));
                layout_price = ((LinearLayout) view.findViewById(R.id.layout_price));
                text_price = ((TextView) view.findViewById(R.id.text_price));
                image_arrow = ((ImageView) view.findViewById(R.id.image_arrow));
                image_done = ((ImageView) view.findViewById(R.id.image_done));

                // These new params discard the icon's XML layout params entirely, including any
                // other rules defined there.
                RelativeLayout.LayoutParams imageLeftParams = new RelativeLayout.LayoutParams(BossApplication.get720WScale(90), BossApplication.get720WScale(90));
                imageLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
                imageLeftParams.topMargin = BossApplication.get720WScale(30);
                imageLeftParams.rightMargin = BossApplication.get720WScale(30);
                imageLeftParams.bottomMargin = BossApplication.get720WScale(30);
                image_icon.setLayoutParams(imageLeftParams);
                image_icon.setDefaultImageResId(R.mipmap.icon_makemoney_beiduo);

                text_title.setTextSize(BossApplication.getScaleTextSize(33));
                text_progress.setTextSize(BossApplication.getScaleTextSize(25));
                button_status.setTextSize(BossApplication.getScaleTextSize(25));
                text_price.setTextSize(BossApplication.getScaleTextSize(28));

                // Existing params are edited in place, so other XML attributes survive; the cast
                // requires the progress bar's parent to be a LinearLayout.
                LinearLayout.LayoutParams progress_bar_layoutParams = (LinearLayout.LayoutParams) progress_bar.getLayoutParams();
                progress_bar_layoutParams.width = BossApplication.get720WScale(300);
                progress_bar_layoutParams.height = BossApplication.get720WScale(12);
                progress_bar_layoutParams.bottomMargin = BossApplication.get720WScale(8);

                button_status.getLayoutParams().width = BossApplication.get720WScale(155);
                button_status.getLayoutParams().height = BossApplication.get720WScale(60);

                LinearLayout.LayoutParams image_arrow_layoutParams = (LinearLayout.LayoutParams) image_arrow.getLayoutParams();
                image_arrow_layoutParams.width = BossApplication.get720WScale(16);
                image_arrow_layoutParams.height = BossApplication.get720WScale(26);
                image_arrow_layoutParams.leftMargin = BossApplication.get720WScale(30);

                // Looked up after sizing; this is the view that receives the row click in
                // onBindViewHolder.
                item_novice_package_rl = (RelativeLayout) view.findViewById(R.id.item_novice_package_rl);
            }
        }

    }
}
