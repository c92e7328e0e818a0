/*
 * Shows a paged list of high-price task records for the tab type read from the fragment arguments
 * in onCreate. initData builds a hide list from an online config JSON array, keeping only entries
 * that match the app's manifest channel, and then asks the paging base to load. setPagingBase maps
 * the tab type to an open type for TaskIncomeNet. It also supplies the empty-state text, the row
 * adapter and the response parser, which reads hidelist and highPriceTaskType from the fragment.
 * ListAdapter draws each row from its state, and failed rows open a detail screen. onClick reloads
 * the list after a retry tap.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.PagingBase;
import com.evvalio.unlock.boss.client.base.PagingBaseFragment;
import com.evvalio.unlock.boss.client.obj.OnLineParams;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.obj.TaskLog;
import com.evvalio.unlock.boss.client.ui.activities.HighPriceFailureCheckActivity;
import com.evvalio.unlock.boss.client.ui.adapter.TaskIncomeNet;
import com.evvalio.unlock.boss.client.ui.fragment.task.SlidingTabHighPriceTaskFragment;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.constants.Config;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.views.dialog.DialogManager;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists high-price task records for one type from the fragment arguments
 * (SlidingTabHighPriceTaskFragment.HIGH_PRICE_TASK_TYPE_COMPLETED succeeded, HIGH_PRICE_TASK_TYPE_VERIFY_FAIL failed,
 * anything else all). Rows are filtered by state and by a channel-specific hide list from
 * online config.
 */
public class HighPriceTaskRecordFragment extends PagingBaseFragment<TaskLog> implements PagingNoDataObj.RetryClickListen {

    private static final String TAG = HighPriceTaskRecordFragment.class.getSimpleName();


    /**
     * Holds the tab type from the "highPriceTaskType" argument and stays at the int default 0 when
     * the argument is absent. Which branch 0 selects in the switches below depends on the values
     * of the tab constants.
     */
    private int highPriceTaskType;

    /**隐藏队列**/
    private ArrayList<String> hidelist = new ArrayList<String>();

    /**
     * Reads the tab type once, when the fragment is created; setPagingBase and getListData both
     * branch on the stored value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("highPriceTaskType")) {
                highPriceTaskType = args.getInt("highPriceTaskType");
            }
        }
    }

    @Override
    protected void initData() {
        // Sets a top margin of 20 units, scaled from a 720-wide design by get720WScale.
        setChildViewMargins(0, BossApplication.get720WScale(20), 0, 0);
        getPagingBase().getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long l) {
                // Casts the adapter item to TaskLog, which assumes the list adapter only holds
                // TaskLog rows.
                TaskLog taskLog = (TaskLog) adapterView.getAdapter().getItem(position);
                Log.e("WJK", "JSON--失败日志---" + GsonUtils.toJson(taskLog));
                if (taskLog.getState() != null) {
                    if (!taskLog.getState().equals("TASK_COMPLETED") && !taskLog.getState().equals("VERIFY_SUCCESS")) {
                        if (taskLog.getState().equals("VERIFY_FAIL")) {
                        }
                    }
                }
            }
        });

        // 获取高价任务隐藏的信息
        String hidestr = OnlineConfigAgent.getInstance().getConfigParams(BossApplication.getBossApplication(), "hidden_hightask_partofhistory");
        // Parses the config before loadData is called below, so the hide list is built before the
        // first load is requested. A null or empty value leaves any earlier hidelist untouched.
        converHideStrToList(hidestr);
        getPagingBase().loadData();
    }


    /**
     * 转换隐藏字符串
     * @param str
     */
    public void converHideStrToList(String str) {

        // Null or empty input returns before the list is reset, so an earlier hide list survives.
        // Any other input replaces the list, even when that input later turns out to be invalid
        // JSON.
        if (str == null || str.equals("")) {
            return;
        }

        //清理队列
        if (hidelist != null) {
            hidelist.clear();
            hidelist = null;
        }
        // A fresh list is created before validation, so malformed JSON ends with an empty hide
        // list rather than the old one.
        hidelist = new ArrayList<>();

        if (!GsonUtils.isGoodJson(str)) {
            return;

        }

        try {
            //字符串转数组
            JSONArray array = new JSONArray(str);
            if (array != null && array.length() > 0) {
                //遍历每个节点
                for (int i = 0; i < array.length(); i++) {

                    // Each element is turned back into a string and bound to OnLineParams. Its key
                    // is kept only when its value is "1" and its channel equals the manifest
                    // channel. Example: on channel c1, the entries (key A, value "1", channel c1),
                    // (key B, value "0", channel c1) and (key C, value "1", channel c2) give
                    // hidelist [A].
                    OnLineParams params = GsonUtils.loadAs(array.get(i).toString(), OnLineParams.class);
                    Log.e(TAG, "OnLineParams is : " + GsonUtils.toJson(params));

                    //渠道号
                    String currChannel = getMetaValueFromAndroidManifest();

                    //获取隐藏信息
                    if (params.getValue().equals("1")) {
                        // The manifest channel is looked up again for every element, and that
                        // lookup calls getActivity(), so the fragment must be attached when this
                        // runs.
                        Log.e(TAG, "111111111111111");
                        Log.e(TAG, "params.getChannel() is : " + params.getChannel());
                        Log.e(TAG, "当前渠道是 ： " + currChannel);

                        //判断当前渠道？
                        if (params.getChannel().equals(currChannel)) {

                            //加入队列
                            hidelist.add(params.getKey());
                        }
                    }
                }

                // Logs only when the array had at least one element.
                Log.e(TAG, "高价任务隐藏的信息是 ： " + GsonUtils.toJson(hidelist));
            }
        } catch (Exception e) {
            // Any exception, such as a null value or channel in an entry, stops the loop. Keys
            // added before the failing element stay in hidelist.
            e.printStackTrace();
        }

    }

    /**
     * 获取渠道号
     * @return
     */
    public String getMetaValueFromAndroidManifest() {
        // Falls back to the empty string when the package manager, the app info or the meta-data
        // bundle is missing. A bundle without the channel key yields null from getString, and
        // equals against null is false, so nothing is hidden in that case.
        String channel = "";
        try {
            PackageManager pkgMgr = getActivity().getPackageManager();
            if (pkgMgr == null)
                return channel;

            // Meta-data is filled into ApplicationInfo only when GET_META_DATA is requested;
            // without the flag, metaData would be null.
            ApplicationInfo ai = pkgMgr.getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            if (ai == null) {
                return channel;
            }

            Bundle bundle = ai.metaData;
            if (bundle != null) {
                channel = bundle.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, and the empty default is returned.
            e.printStackTrace();
        }
        return channel;
    }

    @Override
    public PagingBase<TaskLog> setPagingBase() {

        String openType;
        // Maps the tab type to the open type given to TaskIncomeNet: the completed tab gives
        // "HP_SUC", the verify-fail tab gives "HP_FAIL", and any other value gives "HP".
        switch (highPriceTaskType) {
            case SlidingTabHighPriceTaskFragment.HIGH_PRICE_TASK_TYPE_COMPLETED:
                openType = "HP_SUC";
                break;
            case SlidingTabHighPriceTaskFragment.HIGH_PRICE_TASK_TYPE_VERIFY_FAIL:
                openType = "HP_FAIL";
                break;
            default:
                openType = "HP";
                break;
        }
        // Logs only when the debug flag in Config is set.
        if (Config.__DEBUG_1_2_5__) {
            Log.e(TAG, "openType >>>> " + openType);
        }

        // The anonymous subclass reads highPriceTaskType and hidelist from the fragment each time
        // it runs. Later changes to either field therefore affect every page that is parsed
        // afterwards.
        return new TaskIncomeNet(getActivity(), openType) {

            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj emptyObj = new PagingNoDataObj();
                // Uses the same tab split as the open type, so each tab has its own empty-state
                // title.
                switch (highPriceTaskType) {
                    case SlidingTabHighPriceTaskFragment.HIGH_PRICE_TASK_TYPE_COMPLETED:
                        emptyObj.setTitle(HighPriceTaskRecordFragment.this.getString(R.string.high_price_task_no_data_completed));
                        break;
                    case SlidingTabHighPriceTaskFragment.HIGH_PRICE_TASK_TYPE_VERIFY_FAIL:
                        emptyObj.setTitle(HighPriceTaskRecordFragment.this.getString(R.string.high_price_task_no_data_verify_fail));
                        break;
                    default:
                        emptyObj.setTitle(HighPriceTaskRecordFragment.this.getString(R.string.no_task_income_hint));
                        break;
                }

                return emptyObj;
            }

            @Override
            protected ArrayAdapter<TaskLog> setAdapter() {
                // Uses the activity as the adapter's context, because ListAdapter casts its
                // context to Activity when it inflates rows.
                return new ListAdapter(HighPriceTaskRecordFragment.this.getActivity());
            }

            // Turns one page of the response into rows.
            // HIGH_PRICE_TASK_TYPE_COMPLETED keeps TASK_COMPLETED and VERIFY_SUCCESS,
            // HIGH_PRICE_TASK_TYPE_VERIFY_FAIL keeps VERIFY_FAIL and BLACK_LIST.
            // Any other type keeps every entry. Names in hidelist are always dropped.
            @Override
            public List<TaskLog> getListData(String response) {

                Log.e(HighPriceTaskRecordFragment.TAG, "List<TaskLog>>>>> " + response);

                List<TaskLog> taskLogs = new ArrayList<TaskLog>();
                JSONObject result;
                try {
                    result = new JSONObject(response);
                    // getString throws JSONException when pStatus is absent, which returns an
                    // empty list before any status is set. The value "0" calls setpStatus(false),
                    // and any other value, such as "1", calls setpStatus(true).
                    String pStatus = result.getString("pStatus");
                    if (pStatus != null && pStatus.equals("0")) {
                        setpStatus(false);
                    } else {
                        setpStatus(true);
                    }
                    // A response without hpTaskLogs yields an empty list, but pStatus has already
                    // been set.
                    if (result.has("hpTaskLogs")) {
                        JSONArray orders = result.getJSONArray("hpTaskLogs");
                        for (int i = 0; i < orders.length(); i++) {

                            // Each entry has its own try block, so a malformed entry is skipped
                            // without losing the rows parsed before or after it.
                            try {

                                TaskLog tasklog = GsonUtils.loadAs(orders.getString(i), TaskLog.class);

                                Log.e(HighPriceTaskRecordFragment.TAG, "高价任务隐藏队列：" + GsonUtils.toJson(hidelist));
                                Log.e(HighPriceTaskRecordFragment.TAG, "高价任务名称 ： " + tasklog.getDataName());

                                // The hide check runs before the state filter, so a hidden name is
                                // dropped in every tab. Example on the verify-fail tab with
                                // hidelist [A]: the entries (A, VERIFY_FAIL), (B, BLACK_LIST) and
                                // (C, TASK_COMPLETED) give [B].
                                if (!hidelist.contains(tasklog.getDataName())) {
                                    // In the two filtered tabs, a null state throws on equals, and
                                    // the per-entry catch skips that entry. The remaining branch
                                    // drops null states with an explicit check. So no row with a
                                    // null state reaches the adapter from this parser.
                                    if (highPriceTaskType == SlidingTabHighPriceTaskFragment.HIGH_PRICE_TASK_TYPE_COMPLETED) {

                                        //判断是否为处理成功
                                        if (tasklog.getState().equals("TASK_COMPLETED")
                                                || tasklog.getState().equals("VERIFY_SUCCESS")) {
                                            taskLogs.add(tasklog);
                                        }
                                    } else if (highPriceTaskType == SlidingTabHighPriceTaskFragment.HIGH_PRICE_TASK_TYPE_VERIFY_FAIL) {

                                        //判断是否为审核失败
                                        if (tasklog.getState().equals("VERIFY_FAIL")
                                                || tasklog.getState().equals("BLACK_LIST")) {
                                            taskLogs.add(tasklog);
                                        }
                                    } else if (tasklog.getState() != null) {
                                        taskLogs.add(tasklog);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Only the response object, the pStatus read or the array lookup can throw
                    // here, and all of them run before any row is added, so the returned list is
                    // empty.
                    return taskLogs;
                }

                Log.e(HighPriceTaskRecordFragment.TAG, "List<TaskLog>>>>>qwe123 " + GsonUtils.toJson(taskLogs));
                return taskLogs;
            }
        };
    }

    /**
     * Called by the empty-state view's retry action and runs the same load as initData.
     */
    @Override
    public void onClick() {
        getPagingBase().loadData();
    }

    /**
     * Builds rows with a view holder. A new row is inflated and sized once from 720-wide design
     * units, while a recycled row reuses the holder stored in its tag. Every bind resets the icon,
     * texts, status listener and background, so no values leak from an earlier item.
     */
    public class ListAdapter extends ArrayAdapter<TaskLog> {
        private Context context;
        private PhoneUtils phoneUtils;
        private NetImageOperator netImageOperator;

        public ListAdapter(Context context) {
            // The layout passed to super is not used for rows, because getView inflates its own
            // layout.
            super(context, R.layout.item_task_income_layout);
            this.context = context;
            phoneUtils = PhoneUtils.getInstance(context);
            netImageOperator = NetImageOperator.getInstance(context);
        }

        class ViewHolder {

            /**功能图标**/
            public NetworkImageView item_left_imageview;
            /**布局图层**/
            public RelativeLayout layoutRl;

            public RelativeLayout leftRl;

            public RelativeLayout rightRl;
            /**功能描述**/
            public TextView txt_desc;
            /**功能名称**/
            public TextView tvName;

            /**功能价格**/
            public TextView tvPrice;

            /**任务状态**/
            public TextView txt_status;

            /**完成图标**/
            public ImageView image_done;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View v = convertView;
            ViewHolder viewHolder = null;
            if (v == null) {
                // The context must be an Activity, and the fragment passes getActivity().
                // Inflating with a null parent drops the root's layout params, which is why the
                // sizes are set in code below.
                v = ((Activity) context).getLayoutInflater().inflate(R.layout.item_high_price_task, null);
                viewHolder = new ViewHolder();

                assert v != null;
                viewHolder.item_left_imageview = (NetworkImageView) v.findViewById(R.id.item_left_imageview);
                viewHolder.layoutRl = (RelativeLayout) v.findViewById(R.id.item_income_rl);
                viewHolder.leftRl = (RelativeLayout) v.findViewById(R.id.item_income_left_rl);
                viewHolder.rightRl = (RelativeLayout) v.findViewById(R.id.item_income_right_rl);
                viewHolder.txt_desc = (TextView) v.findViewById(R.id.txt_desc);
                viewHolder.tvName = (TextView) v.findViewById(R.id.txt_name);
                viewHolder.tvPrice = (TextView) v.findViewById(R.id.txt_price);
                viewHolder.txt_status = (TextView) v.findViewById(R.id.txt_status);
                viewHolder.image_done = (ImageView) v.findViewById(R.id.image_done);

                // Icon is 90 by 90 units with a left margin of 30. The left and right text blocks
                // are 127 units high with 30-unit margins, and the done image is 138 by 54, all
                // scaled by get720WScale.
                RelativeLayout.LayoutParams imageParamsLeft = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(90),
                        phoneUtils.get720WScale(90));
                imageParamsLeft.addRule(RelativeLayout.CENTER_VERTICAL);
                imageParamsLeft.leftMargin = phoneUtils.get720WScale(30);
                viewHolder.item_left_imageview.setLayoutParams(imageParamsLeft);
                RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(127));
                leftParams.addRule(RelativeLayout.RIGHT_OF, R.id.item_left_imageview);
                leftParams.leftMargin = phoneUtils.get720WScale(30);
                viewHolder.leftRl.setLayoutParams(leftParams);

                RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(127));
                rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rightParams.rightMargin = phoneUtils.get720WScale(30);
                viewHolder.rightRl.setLayoutParams(rightParams);

                RelativeLayout.LayoutParams doneParams = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(138),
                        phoneUtils.get720WScale(54));
                doneParams.addRule(RelativeLayout.CENTER_VERTICAL);
                doneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                viewHolder.image_done.setLayoutParams(doneParams);

                // get720WScale returns pixels, and px2sp converts them, because setTextSize(float)
                // takes scaled pixels.
                viewHolder.txt_desc.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));
                viewHolder.txt_status.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));
                viewHolder.txt_desc.setPadding(0, 0, 0, phoneUtils.get720WScale(10));
                viewHolder.txt_status.setPadding(0, 0, 0, phoneUtils.get720WScale(10));
                viewHolder.tvName.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(35)));
                viewHolder.tvPrice.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(35)));
                // Stores the holder in the view's tag so the else branch can reuse it when the row
                // is recycled.
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }

            final TaskLog data = getItem(position);

            // The placeholder is set only when an icon URL exists. A null icon sets a null URL, so
            // a recycled row does not keep the previous image.
            if (data.getIcon() != null) {
                viewHolder.item_left_imageview.setDefaultImageResId(R.mipmap.icon_highprice_del);
                viewHolder.item_left_imageview.setImageUrl(data.getIcon(), netImageOperator.getImageLoader());
            } else {
                viewHolder.item_left_imageview.setImageUrl(null, netImageOperator.getImageLoader());
            }

            if (data.getDataName() != null) {
                // Null names and dates set empty text, so a recycled row never shows another
                // task's values.
                viewHolder.tvName.setText(data.getDataName());
            } else {
                viewHolder.tvName.setText("");
            }

            if (data.getUploadDate() != null) {
                viewHolder.txt_desc.setText(data.getUploadDate());
            } else {
                viewHolder.txt_desc.setText("");
            }

            // Removes any listener left from a recycled failed row. Only the VERIFY_FAIL and
            // BLACK_LIST cases add one back.
            viewHolder.txt_status.setOnClickListener(null);
            // A switch on a String throws on null. getListData drops null states in every tab, so
            // this switch only sees non-null states from that parser.
            switch (data.getState()) {
                case "TASK_COMPLETED":
                case "VERIFY_SUCCESS": // 处理成功
                    // INVISIBLE keeps the done image's space in the layout, while the other cases
                    // use GONE.
                    viewHolder.image_done.setVisibility(View.INVISIBLE);
                    viewHolder.txt_status.setVisibility(View.VISIBLE);
                    viewHolder.tvPrice.setVisibility(View.VISIBLE);
                    viewHolder.txt_status.setText("处理成功");
                    viewHolder.txt_status.setTextColor(getResources().getColor(R.color.light_grey));
                    break;

                case "TASK_EXPIRED": // 任务过期
                    viewHolder.image_done.setVisibility(View.GONE);
                    viewHolder.txt_status.setVisibility(View.VISIBLE);
                    viewHolder.tvPrice.setVisibility(View.VISIBLE);
                    viewHolder.txt_status.setTextColor(getResources().getColor(R.color.light_grey));
                    viewHolder.txt_status.setText("任务结束");
                    break;

                case "VERIFY_FAIL": // 审核失败
                    viewHolder.image_done.setVisibility(View.GONE);
                    viewHolder.txt_status.setVisibility(View.VISIBLE);
                    viewHolder.tvPrice.setVisibility(View.VISIBLE);
                    viewHolder.txt_status.setTextColor(getResources().getColor(R.color.light_grey));
                    viewHolder.txt_status.setText(Html.fromHtml("<u>审核失败</u>"));
                    // The listener reads getItem(position) when clicked, not when bound, so it
                    // opens whatever item is at that position at that time. TaskLog goes into the
                    // intent as an extra, so it must be Serializable or Parcelable for this call
                    // to compile.
                    viewHolder.txt_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            YmengLogUtils.highPriceFailClick(getActivity(), getItem(position).getDataName());
                            Intent intentFail = new Intent(getActivity(), HighPriceFailureCheckActivity.class);
                            intentFail.putExtra("taskLog", getItem(position));
                            intentFail.putExtra("type", "detail");
                            ActivityUtils.startActivity(getActivity(), intentFail);
                            Log.e("WJK", "wjk03--" + getItem(position).toString());
                        }

                    });

                    break;

                // Shown exactly like VERIFY_FAIL, with the same underlined text and the same
                // detail screen; only the log tag differs.
                case "BLACK_LIST": // 黑名单，按审核失败显示
                    viewHolder.image_done.setVisibility(View.GONE);
                    viewHolder.txt_status.setVisibility(View.VISIBLE);
                    viewHolder.tvPrice.setVisibility(View.VISIBLE);
                    viewHolder.txt_status.setTextColor(getResources().getColor(R.color.light_grey));
                    viewHolder.txt_status.setText(Html.fromHtml("<u>审核失败</u>"));
                    viewHolder.txt_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            YmengLogUtils.highPriceFailClick(getActivity(), getItem(position).getDataName());
                            Intent intentFail = new Intent(getActivity(), HighPriceFailureCheckActivity.class);
                            intentFail.putExtra("taskLog", getItem(position));
                            intentFail.putExtra("type", "detail");
                            ActivityUtils.startActivity(getActivity(), intentFail);
                            Log.e("WJK", "wjk04--" + getItem(position).toString());
                        }

                    });

                    break;

                // Any other state, including TASK_EXPIRED variants not listed above, gets the
                // generic expired-or-failed text.
                default:
                    viewHolder.image_done.setVisibility(View.GONE);
                    viewHolder.txt_status.setVisibility(View.VISIBLE);
                    viewHolder.tvPrice.setVisibility(View.VISIBLE);
                    viewHolder.txt_status.setTextColor(getResources().getColor(R.color.light_grey));
                    viewHolder.txt_status.setText("任务过期或处理失败");
                    break;
            }

            // Only the last row gets the bottom background, so rows change their background when
            // items are appended and the former last row is bound again.
            if (position == getCount() - 1) {
                viewHolder.layoutRl.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
            } else {
                viewHolder.layoutRl.setBackgroundResource(R.drawable.expanded_selector_item_top);
            }

            // The gain is formatted by AvailLogic and shown with a leading "+" in every state.
            viewHolder.tvPrice.setText("+" + AvailLogic.formatYuanAvailThree(data.getGain()));

            return v;
        }
    }

    /**
     * A message in the task's data takes precedence over the message argument when it is present.
     * The dialog shows one button labelled with the acknowledge string, and the fail reason is the
     * toast title.
     */
    private void showVerifyFailDialog(final TaskLog taskLog, String message) {

        if (taskLog.getData() != null && taskLog.getData().getMessage() != null) {
            message = taskLog.getData().getMessage();
        }
        // Left and right callbacks both dismiss the dialog, while centre and image clicks do
        // nothing.
        new DialogManager(getActivity(), 1, new DialogManager.setOnButtonClick() {
            @Override
            public void onLeftButtonClick(DialogManager dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(DialogManager dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCenterButtonClick(DialogManager dialog) {

            }

            @Override
            public void onImageViewClick(DialogManager dialog) {

            }
        }).setOneButtonRes(R.drawable.item_botton_bg_selector, getString(R.string.dialog_know)).setToastRes(getString(R.string.fail_reason), message)
                .showDialog();
    }

    /**
     * Calls the two-argument form with a fixed fallback text, which is used only when the task
     * data carries no message.
     */
    private void showVerifyFailDialog(final TaskLog taskLog) {
        showVerifyFailDialog(taskLog, "无关截图，禁止提交");
    }
}
