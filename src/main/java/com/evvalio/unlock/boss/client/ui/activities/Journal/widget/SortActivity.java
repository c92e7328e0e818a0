/*
 * Shows a comma-separated list of titles from the "jorunData" extra in a drag-sortable grid and
 * hands the reordered list back to the caller. The adapter reports each new order through a
 * callback that joins it into returnData. Leaving the screen by back, the top-left view or the
 * sort button runs onBackPressed, which puts returnData in the result before finishing.
 */
package com.evvalio.unlock.boss.client.ui.activities.Journal.widget;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.ui.activities.Journal.utils.DragSortGridView;
import com.evvalio.unlock.boss.client.ui.activities.Journal.utils.GridViewSortAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述:频道排序页面
 */
public class SortActivity extends TopBaseActivity implements AdapterView.OnItemClickListener {
    private DragSortGridView mGridView;
    private GridViewSortAdapter mAdapter;
    private View SortView;
    private String JorunData;
    private Button sort_button;
    private String returnData;

    @Override
    public View setChildView(LayoutInflater inflater) {
        SortView = inflater.inflate(R.layout.activity_sort, null);
        // Must be read before initView, which splits it; String.split drops trailing empty pieces,
        // so "a,b," yields two titles.
        JorunData = getIntent().getStringExtra("jorunData");
        initView(SortView);
        return SortView;
    }

    /**
     * 初始化
     *
     * @param view
     */
    public void initView(View view) {
        mGridView = (DragSortGridView) view.findViewById(R.id.activity_grid_view_sort_main);
        sort_button = (Button) view.findViewById(R.id.sort_button);
        List<String> mTitleList = new ArrayList<String>();
        Collections.addAll(mTitleList, JorunData.split(","));
        mAdapter = new GridViewSortAdapter(mGridView, this, mTitleList);
        // Only path that sets returnData; until the adapter reports an order, it stays null and no
        // result is set.
        mAdapter.setTitleList(new GridViewSortAdapter.TitleList() {
            @Override
            public void getList(List<String> list) {
                returnData = listToString(list);
            }
        });
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        getTopLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                // Called after onBackPressed has already called finish, so the closing uses these
                // slide animations.
                overridePendingTransition(
                        R.anim.in_from_left,
                        R.anim.out_to_right);
            }
        });
        sort_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(
                        R.anim.in_from_left,
                        R.anim.out_to_right);
            }
        });
    }

    @Override
    public String setTitle() {
        return "频道列表";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onBackPressed() {
        rentuns();
        finish();
    }

    /**
     * Sets result code 2 with the joined titles under "data" only when a non-empty string was
     * reported; otherwise the activity's result is left untouched.
     */
    public void rentuns() {
        if (returnData != null && !returnData.equals("")) {
            Intent intent = new Intent();
            intent.putExtra("data", returnData);
            setResult(2, intent);
        }
    }

    /**
     * Joins items with commas and no trailing separator, e.g. [a, b, c] gives "a,b,c"; an empty
     * list gives "" and a null list gives null.
     */
    public String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (String item : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(item);
        }
        return result.toString();
    }


}
