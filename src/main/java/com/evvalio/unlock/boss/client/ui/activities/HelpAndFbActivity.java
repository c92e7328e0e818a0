/*
 * Help and feedback screen built on ExpandedItemBaseActivity. initData supplies two rows and
 * bindListen routes row taps to this class, which opens the FAQ screen or the feedback screen by
 * row position.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.view.View;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseActivity;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpAndFbActivity  extends ExpandedItemBaseActivity implements ExpandedItemLayout.childItemClickListen{
    private List<ExpandedItem> items;

    @Override
    protected void bindListen(ExpandedItemLayout expandedItemLayout) {
           // This registration is what makes OnChildItemClickListener below receive taps.
           expandedItemLayout.setItemClickListen(this);
    }

    @Override
    protected void initExpandedItem(ExpandedItemLayout eitem) {

    }

    @Override
    protected List<ExpandedItem> initData() {
        // Row order here fixes the positions used in OnChildItemClickListener: 0 is the FAQ row, 1
        // the feedback row.
        items = new ArrayList<>();
        items.add(new ExpandedItem(getString(R.string.frequently_ask_question),20,100, 1));
        items.add(new ExpandedItem(getString(R.string.umeng_fb),200, 1));
        return items;
    }

    @Override
    public String setTitle() {
        return "帮助与反馈";
    }

    @Override
    public void OnChildItemClickListener(View v, int position, boolean isCheck) {
           // Only positions 0 and 1 do anything; any other position falls through, and isCheck is
           // ignored.
           switch (position){
               case 0:
                   ActivityUtils.startActivity(this, FrequentlyAskQuestionActivity.class);
                   break;
               case 1:
                   ActivityUtils.openFeedBack(this);
                   break;
           }
    }
}
