/*
 * Lists the user's grade levels in a plain ListView whose adapter is given the current rank from
 * RealTimeUserLogic. listView is assigned only in setChildView, so that method must have run by
 * the time super.onCreate returns, or the setAdapter call below fails. A thin grey header row sits
 * above the list.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.ui.adapter.MyGradeAdapter;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;

/**
 * 我的等级页面
 * <p/>
 */
public class MyGradeActivity extends TopBaseActivity {
    private ListView listView;
    private MyGradeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MyGradeAdapter(this);
        // The adapter gets the rank before it is attached, so the first layout already reflects
        // it.
        adapter.setGrade(RealTimeUserLogic.getInstance(this).getUserRank());
        listView.setAdapter(adapter);
    }

    @Override
    public View setChildView(LayoutInflater inflater) {
        // set header for the list view
        AbsListView.LayoutParams topParams = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                getPhoneUtils().get720WScale(15));
        // A plain TextView with no text, used only as a grey spacer 15 scaled units tall.
        TextView textView = new TextView(this);

        textView.setBackgroundColor(getResources().getColor(R.color.bottom_grey));
        textView.setLayoutParams(topParams);

        // set the main content view
        listView = new ListView(this);
        // The header is added before setAdapter in onCreate.
        listView.addHeaderView(textView);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDividerHeight(0);
        listView.setDrawSelectorOnTop(false);
        // A transparent selector and no dividers leave the rows looking the way the adapter draws
        // them.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        return listView;
    }

    @Override
    public String setTitle() {
        return getString(R.string.mygrade);
    }
}
