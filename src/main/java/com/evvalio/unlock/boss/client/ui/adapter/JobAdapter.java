/*
 * Offers a fixed list of eight job labels, added in the constructor, as text rows sized from a
 * 720-wide design. The background of each row depends on where it sits in the list. The first row
 * keeps the background its layout was inflated with, the last row uses the bottom selector, and
 * every row between them uses the top selector.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.obvelia.common.utils.PhoneUtils;

public class JobAdapter extends ArrayAdapter<String> {
     
    private Context context; 
    private PhoneUtils phoneUtils;
    
    public JobAdapter(Context context) {
      // The layout id passed to super matches the one inflated in getView, which builds its own
      // rows and does not rely on the base class binding.
      super(context, R.layout.item_job_layout);
      this.context = context;
      this.phoneUtils = PhoneUtils.getInstance(context);
      this.add("学生");
      this.add("教师");
      this.add("上班族");
      this.add("老板");
      this.add("公务员");
      this.add("自由");
      this.add("退休");
      this.add("其他");
    }
 
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if(convertView == null) {
      // The context must be an Activity for this cast; with a null root, the layout params are set
      // explicitly below.
      convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_job_layout, null);
      holder = new ViewHolder();
      assert convertView != null;
      holder.textView = (TextView) convertView.findViewById(R.id.textView);
      RelativeLayout.LayoutParams params_text = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, phoneUtils.get720WScale(100));
      params_text.addRule(RelativeLayout.CENTER_IN_PARENT);
      holder.textView.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(38)));
      holder.textView.setLayoutParams(params_text);
      // The layout's own background is captured once, before any position-based replacement, so
      // that position 0 can restore it on a view that was recycled from another row.
      holder.defaultBackground = holder.textView.getBackground();
      convertView.setTag(holder);
    }else {
      holder = (ViewHolder) convertView.getTag();
    }
    // With the eight labels, position 7 (getCount()-1) gets the bottom drawable, positions 1 to 6
    // get the top one, and position 0 keeps the captured default.
    if (position>0) {
      if (position==getCount()-1) {
          holder.textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.expanded_selector_item_bottom));
      } else {
          holder.textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.expanded_selector_item_top));
      }
    } else {
      holder.textView.setBackgroundDrawable(holder.defaultBackground);
    }
    holder.textView.setText(getItem(position));
    return convertView;
  }
  
    class ViewHolder{
        TextView textView;
        Drawable defaultBackground;
    }

}
