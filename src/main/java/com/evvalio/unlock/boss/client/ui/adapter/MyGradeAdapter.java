/*
 * Shows seven grade images, stored as drawable resource ids in ascending order, with a marker laid
 * over every grade at or above the current one. The grade field starts at 1 and is changed through
 * setGrade. Each row is sized to a full 720-wide design frame of 720x368 units, converted once
 * when the row is inflated.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.R;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;

public class MyGradeAdapter extends ArrayAdapter<Integer> {
	private Context context;
	private PhoneUtils phoneUtils;
	private NetImageOperator imageOperator;
	/**
	 * Compared against zero-based positions, so a grade of n leaves exactly the first n images
	 * without the marker.
	 */
	private int grade = 1;
    
    public MyGradeAdapter(Context context) {
      super(context, R.layout.item_mygrade_layout);
      this.context = context;
      this.phoneUtils = PhoneUtils.getInstance(context);
      imageOperator = NetImageOperator.getInstance(context);
      this.add(R.mipmap.icon_grand1);
      this.add(R.mipmap.icon_grand2);
      this.add(R.mipmap.icon_grand3);
      this.add(R.mipmap.icon_grand4);
      this.add(R.mipmap.icon_grand5);
      this.add(R.mipmap.icon_grand6);
      this.add(R.mipmap.icon_grand7);
    }
 
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if(convertView == null) {
      // The context is cast to Activity for its inflater, so it must be one.
      convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_mygrade_layout, null);
      holder = new ViewHolder();
      assert convertView != null;
      holder.imageView = (NetworkImageView) convertView.findViewById(R.id.imageView);
      holder.imageView_hint = (ImageView) convertView.findViewById(R.id.imageView_hint);
      // One params object is shared by both views of the same row, so the two stay the same size
      // and stacked.
      holder.params = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(720), phoneUtils.get720WScale(368));
      holder.imageView.setLayoutParams(holder.params);
      holder.imageView_hint.setLayoutParams(holder.params);
      convertView.setTag(holder);
    }else {
      holder = (ViewHolder) convertView.getTag();
    }
    // The grade image is the hint view's background, and the marker, when shown, is drawn as its
    // foreground image.
    holder.imageView_hint.setBackgroundResource(getItem(position));
    // Example: with grade 3, positions 0 to 2 stay plain and positions 3 to 6 get the marker.
    if (position>=grade) {
    	holder.imageView_hint.setImageResource(R.drawable.icon_mygrade_high);
    } else {
        // Resource id 0 clears the marker left by a recycled row.
        holder.imageView_hint.setImageResource(0);
    }
    return convertView;
  }
  
  /**
   * The adapter does not notify itself here, so rows already on screen change only when the list
   * next calls getView, such as after notifyDataSetChanged.
   */
  public void setGrade(int grade) {
	  this.grade = grade;
  }
  
  class ViewHolder{
	  NetworkImageView imageView;
	  ImageView imageView_hint;
	  RelativeLayout.LayoutParams params;
  }

}
