/*
 * Shows a paged list of limited-quantity tasks: it plugs a LimitedTaskPagingNet into
 * PagingBaseActivity and gives it an empty-state title, a row adapter and a parser for the server
 * response. The parser turns each element of the response's "data" array into a TTTask with Gson,
 * then fills two extra fields from the raw JSON: the "inst" entry of the task's broadcast map, via
 * converCurrBroadcast, and the remaining count from "configs". LimitedTaskAdapter draws each
 * TTTask, switching row widgets on its status. Loading is started from onResume, so the list is
 * fetched again each time the screen returns to the foreground.
 */
package com.evvalio.unlock.boss.client.ui.activities.limitedTask;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.PagingBase;
import com.evvalio.unlock.boss.client.base.PagingBaseActivity;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.ui.adapter.LimitedTaskPagingNet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.tt.task.obj.Broadcast;
import com.obvelia.tt.task.obj.TTTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LimitedTaskListActivity extends PagingBaseActivity<TTTask> {




    /**
     * Nothing to prepare here; data loading is driven by onResume through the paging base.
     */
    @Override
    protected void initData() {

    }

    @Override
    public PagingBase<TTTask> setPagingBase() {
        // The anonymous subclass supplies the three hooks the paging base calls: the empty-state
        // object, the row adapter and the parser for each response.
        return new LimitedTaskPagingNet(this) {

            @Override
            protected PagingNoDataObj setEmptyObj() {
                // Shown by the paging base when the parsed list is empty.
                PagingNoDataObj emptyObj = new PagingNoDataObj();
                emptyObj.setTitle(LimitedTaskListActivity.this.getString(R.string.high_price_task_no_data));
                return emptyObj;
            }

            @Override
            protected ArrayAdapter<TTTask> setAdapter() {
                return new LimitedTaskAdapter(LimitedTaskListActivity.this);
            }

            @Override
            public List<TTTask> getListData(String response) {

                // The result is never null; any unusable response gives an empty list.
                List<TTTask> tasks = new ArrayList<>();
                try {
                    JSONObject descJson = new JSONObject(response);
                    // getString throws when "result" is missing, which lands in the JSONException
                    // catch and returns the empty list.
                    String resultCode = descJson.getString("result");
                    // Only a result code of exactly "000" yields tasks; any other code returns an
                    // empty list without logging.
                    if ((resultCode != null) && resultCode.equals("000")) {
                        JSONArray dataJson = descJson.getJSONArray("data");
                        if ((dataJson != null) && (dataJson.length() > 0)) {
                            for (int i = 0; i < dataJson.length(); i++) {
                                JSONObject jsonObject = dataJson.getJSONObject(i);

                                // Gson fills the declared TTTask fields, and the two fields below
                                // are then derived from the same element's raw JSON.
                                TTTask ttTask = GsonUtils.loadAs(jsonObject.toString(), TTTask.class);
                                String currbc = ttTask.getBroadcast();
                                // Tasks with a null or empty broadcast keep whatever currMonitorBc
                                // Gson gave them.
                                if ((currbc != null) && !currbc.equals("")) {
                                    try {
                                        // The broadcast text is parsed into a map of names to
                                        // Broadcast, and only the "inst" entry is serialized back
                                        // to JSON. If parsing fails, converCurrBroadcast returns
                                        // an empty map, so the get yields null.
                                        ttTask.setCurrMonitorBc(GsonUtils.toJson(converCurrBroadcast(currbc).get("inst")));
                                    } catch (Exception e) {
                                        // Any exception here stores the literal text "null", so
                                        // the task is still added instead of being dropped.
                                        ttTask.setCurrMonitorBc("null");
                                    }


                                }

                                if (jsonObject.has("configs")) {
                                    // "configs" is read as text and parsed a second time, so it
                                    // can arrive either as an embedded object or as a JSON string.
                                    JSONObject config = new JSONObject(jsonObject.getString("configs"));
                                    if (config.has("leftChance")) {
                                        // The count is kept as text, for example leftChance 5
                                        // becomes "5". Without the key, the field keeps its Gson
                                        // value.
                                        ttTask.setLeftChance("" + config.getInt("leftChance"));
                                    }
                                }
                                // Tasks are added only after both extra fields are set. An
                                // exception before this point skips this element and every later
                                // one.
                                tasks.add(ttTask);
                            }

                        }
                    }
                } catch (JSONException e) {
                    // Tasks parsed before a failure are kept, because the list is returned below
                    // either way.
                    Log.e("限量任务解析错误", e.toString());
                } catch (Exception e) {
                    Log.e("限量任务", e.toString());
                }
                return tasks;
            }
        };

    }

    @Override
    public String setTitle() {
        return "限量任务";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds a top margin of 20 design units above the child view.
        setChildViewMargins(0, BossApplication.get720WScale(20),0,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calling loadData on every resume refreshes the list when the user returns, and it also
        // performs the first load after onCreate.
        getPagingBase().loadData();
    }

    /**
     * Builds the rows for the task list. Layout sizes are given in 720-wide design units and
     * scaled through PhoneUtils.
     */
    public class LimitedTaskAdapter extends ArrayAdapter<TTTask> {

        private Context context;
        private PhoneUtils phoneUtils;
        private NetImageOperator netImageOperator;


        /**
         * The PhoneUtils and NetImageOperator instances are looked up once and reused for every
         * row.
         */
        public LimitedTaskAdapter(Context context) {
            super(context, R.layout.item_task_income_layout);
            this.context = context;
            this.phoneUtils = PhoneUtils.getInstance(context);
            netImageOperator = NetImageOperator.getInstance(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard ViewHolder reuse: the view lookups and layout setup run only when a row is
            // first inflated, and recycled rows reuse the holder stored in the tag.
            ViewHolder holder = null;
            if (convertView == null) {
                // The row is inflated without a parent, so the children's layout params are set in
                // code below rather than relying on the XML root.
                convertView = ((Activity) (context)).getLayoutInflater().inflate(R.layout.item_high_price_task, null);
                holder = new ViewHolder();
                assert convertView != null;

                holder.item_left_imageview = (NetworkImageView) convertView.findViewById(R.id.item_left_imageview);
                holder.layoutRl = (RelativeLayout) convertView.findViewById(R.id.item_income_rl);
                holder.leftRl = (RelativeLayout) convertView
                        .findViewById(R.id.item_income_left_rl);
                holder.rightRl = (RelativeLayout) convertView
                        .findViewById(R.id.item_income_right_rl);
                holder.txt_desc = (TextView) convertView.findViewById(R.id.txt_desc);
                holder.tvName = (TextView) convertView.findViewById(R.id.txt_name);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.txt_price);
                holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
                holder.image_done = (ImageView) convertView.findViewById(R.id.image_done);

                // The icon is a 90-unit square, centered vertically, with a 30-unit left margin.
                RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(
                        phoneUtils.get720WScale(90), phoneUtils.get720WScale(90));
                imgParam.addRule(RelativeLayout.CENTER_VERTICAL);
                imgParam.leftMargin = phoneUtils.get720WScale(30);
                holder.item_left_imageview.setLayoutParams(imgParam);

                // The left block sits right of the icon and fills the width minus a 220-unit right
                // margin, which leaves room for the right block.
                RelativeLayout.LayoutParams leftparams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, phoneUtils.get720WScale(127));
                leftparams.addRule(RelativeLayout.RIGHT_OF, R.id.item_left_imageview);
                leftparams.leftMargin = phoneUtils.get720WScale(30);
                leftparams.rightMargin = phoneUtils.get720WScale(220);
                holder.leftRl.setLayoutParams(leftparams);

                // The right block wraps its content against the parent's right edge with a 30-unit
                // margin. Both blocks are 127 units tall.
                RelativeLayout.LayoutParams rightparams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(127));
                rightparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rightparams.rightMargin = phoneUtils.get720WScale(30);
                holder.rightRl.setLayoutParams(rightparams);

                // The done image is 138 by 54 units, centered vertically at the right edge.
                RelativeLayout.LayoutParams imageparams = new RelativeLayout.LayoutParams(
                        phoneUtils.get720WScale(138), phoneUtils.get720WScale(54));
                imageparams.addRule(RelativeLayout.CENTER_VERTICAL);
                imageparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.image_done.setLayoutParams(imageparams);


                // setTextSize takes sp, so the scaled pixel size is converted with px2sp first.
                holder.txt_desc.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));
                holder.txt_status.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(28)));


                holder.txt_desc.setPadding(0, 0, 0, phoneUtils.get720WScale(10));
                holder.txt_status.setPadding(0, 0, 0, phoneUtils.get720WScale(10));


                holder.tvName.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(35)));
                holder.tvPrice.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(35)));

                // Storing the holder lets later getView calls skip all of the setup above.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TTTask data = getItem(position);
            // With a null icon or name, the row shows the default image or empty text.
            if (data.getIcon() != null) {
                // The default image appears while loading and when no URL is given. Setting a null
                // URL in the else branch clears any image left over from a recycled row.
                holder.item_left_imageview.setDefaultImageResId(R.mipmap.icon_highprice_del);
                holder.item_left_imageview.setImageUrl(data.getIcon(),
                        netImageOperator.getImageLoader());
            } else {
                holder.item_left_imageview.setDefaultImageResId(R.mipmap.icon_highprice_del);
                holder.item_left_imageview.setImageUrl(null, netImageOperator.getImageLoader());
            }
            if (data.getName() != null) {
                holder.tvName.setText(data.getName());
            } else {
                holder.tvName.setText("");
            }
            // The listener is cleared because a recycled row may still carry the one set for a
            // status 1 task.
            holder.txt_status.setOnClickListener(null);
            // Status 0 shows only the done image. Status 1 shows the remaining count and the
            // price.
            switch (data.getStatus()) {
                case 0:
                    holder.image_done.setVisibility(View.VISIBLE);
                    holder.txt_status.setVisibility(View.INVISIBLE);
                    holder.tvPrice.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    holder.image_done.setVisibility(View.GONE);
                    holder.txt_status.setVisibility(View.VISIBLE);
                    holder.tvPrice.setVisibility(View.VISIBLE);
                    // For example, a leftChance of "3" gives "任务剩余3份". A task without that config
                    // is concatenated as "null".
                    holder.txt_status.setText("任务剩余" + data.getLeftChance() + "份");
                    holder.txt_status.setTextColor(getResources().getColor(
                            R.color.novice_green));
                    holder.txt_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    holder.tvPrice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    break;
            }
            // The background is set on every call because rows are recycled. For example, with 3
            // items, only position 2 gets the bottom background.
            if (position == getCount() - 1) {
                holder.layoutRl
                        .setBackgroundResource(R.drawable.expanded_selector_item_bottom);
            } else {
                holder.layoutRl
                        .setBackgroundResource(R.drawable.expanded_selector_item_top);
            }

            // The price is prefixed with a plus sign, so a price of 10 shows as "+10".
            holder.tvPrice.setText("+" + data.getPrice());
            return convertView;
        }

        /**
         * Caches the row's child views, so findViewById runs only once per inflated row.
         */
        class ViewHolder {
            NetworkImageView item_left_imageview;
            TextView txt_desc;
            TextView tvName;
            TextView tvPrice;
            TextView txt_status;
            RelativeLayout layoutRl;
            RelativeLayout leftRl;
            RelativeLayout rightRl;
            ImageView image_done;
        }
    }

    /**
     * Parses a JSON object of names to Broadcast. On any parse exception it returns the empty map
     * made above. For a JSON null, Gson returns null, and the caller's catch handles that.
     */
    public Map<String, Broadcast> converCurrBroadcast(String bc_json) {
        Map<String, Broadcast> tempmap = new HashMap<String, Broadcast>();
        try {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<Map<String, Broadcast>>() {
            }.getType();
            tempmap = gson.fromJson(bc_json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempmap;
    }

}
