package com.evvalio.unlock.boss.client.ui.fragment.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.obj.ActivityVo;

import java.util.List;

/**
 * Grid of past ranking periods. Each cell reads "第<times>期"; RankDialogFragment strips the first
 * and last characters of that text to get the period back.
 */
public class MyAdapter extends BaseAdapter {

    private Context context;
    private List<ActivityVo> list;

    public MyAdapter(Context context, List<ActivityVo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rank_times_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_one)).setText("第" + list.get(position).getTimes() + "期");
        return convertView;
    }
}
