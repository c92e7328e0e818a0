/*
 * Builds a grid of tiles from a JSON list read from an online config parameter, and opens a detail
 * screen when a tile is tapped. The constructor inflates the layout, parses the list, gives it to
 * the adapter and sets the grid's height so every row shows. The parsed list stays in a field so
 * the click listener can find the tapped item by position.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.obj.ItemButtomGridViewInfo;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.List;

public class ActivityCenterButtomGrid extends LinearLayout {

    private Context context;
    private View view;
    private GridView grid_activity_center_guideview;
    /**
     * Items parsed from activity_center_config2. It is null when the parameter is missing or fails
     * to parse, and then no adapter is set.
     */
    private List<ItemButtomGridViewInfo> locationConfig;

    public ActivityCenterButtomGrid(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ActivityCenterButtomGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.grid_activity_center_buttom, this, true);

        grid_activity_center_guideview = (GridView) view.findViewById(R.id.grid_activity_center_guideview);

        // The adapter and the height are set only when the config yields at least one item.
        if (getlistData("activity_center_config2") != null && getlistData("activity_center_config2").size() > 0) {

            locationConfig = getlistData("activity_center_config2");
            grid_activity_center_guideview.setAdapter(new MyAdapter(context, locationConfig));

            setGridViewHeightByChildren(grid_activity_center_guideview, locationConfig);

        }

        grid_activity_center_guideview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tile with no open URL does nothing when tapped.
                if (locationConfig.get(position) != null && !TextUtils.isEmpty(locationConfig.get(position).getOpenUrl())) {
                    YmengLogUtils.newcentre_action_zhuanqu_click(context, locationConfig.get(position).getContent());
                    // A URL with this fixed prefix opens the detail screen and then closes the
                    // host activity. Any other URL opens the detail screen on top of it. Both
                    // branches cast the context to Activity, so this view must be created with an
                    // Activity.
                    if (locationConfig.get(position).getOpenUrl().startsWith("活动中心")) {
                        ActivityUtils.startGoToDetail(locationConfig.get(position).getOpenUrl(), (Activity) context, locationConfig.get(position).getContent());
                        ((Activity)context).finish();
                    } else {
                        ActivityUtils.startGoToDetail(locationConfig.get(position).getOpenUrl(), (Activity) context, locationConfig.get(position).getContent());
                    }
                }

            }
        });

    }


    /**
     * Sets the grid tall enough for all rows at once. It assumes three columns and that each tile
     * is as tall as the first.
     */
    private void setGridViewHeightByChildren(GridView gridView, List<ItemButtomGridViewInfo> locationConfig) {
        // 获取gridview的adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int lineNum = 4;
        if (locationConfig != null && locationConfig.size() > 0) {
            // Rows are the item count divided by three, rounded up: 7 items give 7 / 3 = 2, plus
            // one for the remainder, so 3 rows.
            if (locationConfig.size() % 3 == 0) {
                lineNum = locationConfig.size() / 3;
            } else {
                lineNum = locationConfig.size() / 3 + 1;
            }
        }
        // 计算所有child的高度
        View listItem = listAdapter.getView(0, null, gridView);
        // Zero measure specs are UNSPECIFIED, so the tile reports its natural height whatever the
        // grid's width.
        listItem.measure(0, 0); // 计算子项View 的宽高
        int totalHeight = listItem.getMeasuredHeight() * (lineNum); // 统计所有子项的总高度
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 10, 0, 10); // 设置margin
        // Setting the params again applies the new height and the 10 px top and bottom margins.
        gridView.setLayoutParams(params);

    }

    /**
     * 根据name获取在线配置中对应的列表数据
     */
    private List<ItemButtomGridViewInfo> getlistData(String name) {
        // Reads the named parameter from the Umeng online config as a JSON string.
        String configJson = OnlineConfigAgent.getInstance().getConfigParams(context, name);
        List<ItemButtomGridViewInfo> data = null;
        try {
            data = GsonUtils.loadAs(configJson, new TypeToken<List<ItemButtomGridViewInfo>>() {
            }.getType());
        } catch (Exception e) {

        }
        // Parse errors are swallowed, so callers get null and must check for it.
        return data;
    }

}
