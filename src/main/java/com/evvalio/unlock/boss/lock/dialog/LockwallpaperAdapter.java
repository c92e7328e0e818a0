/*
 * Supplies one grid cell per drawable id in icons. Each cell is inflated once, sized through
 * LockWallpaperSetDialog.getWScale and cached with a holder tag, and when a cell is recycled only
 * its icon background is changed.
 */
package com.evvalio.unlock.boss.lock.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.R;

public class LockwallpaperAdapter extends BaseAdapter {

	/**
	 * Its length sets getCount: a null array fails there and an empty array gives an empty grid.
	 */
	private Integer[] icons;
	private Context context;

	public LockwallpaperAdapter(Context context, Integer[] icons) {
		this.icons = icons;
		this.context = context;
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	/**
	 * No item objects or ids are kept: getItem returns null and getItemId returns 0 for every
	 * position, so click handlers must work from the position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The context must be an Activity for the cast to succeed. Inflating with parent and false
	 * takes the root's layout params from the grid without attaching the view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					 R.layout.item_lockwallpaper_icon_list, parent,
					false);
			holder = new ViewHolder();
			assert convertView != null;
			holder.image_icon = (ImageView) convertView
					.findViewById(R.id.wallpaper_icon);
			holder.image_flag = (ImageView) convertView
					.findViewById(R.id.wallpaper_exist_flag);
			holder.progressbar = (ProgressBar) convertView
					.findViewById(R.id.wallpaper_download_progress);
			// Sizes use 720-wide reference units: the progress bar is 140 by 22, and the icon and
			// flag are 170 by 170 each. The flag has no centering rule, so it stays at the cell's
			// top-left while the icon is centered.
			RelativeLayout.LayoutParams progressParams =  new RelativeLayout.LayoutParams(LockWallpaperSetDialog.getWScale(context,140),
					LockWallpaperSetDialog.getWScale(context,22));
			holder.progressbar.setLayoutParams(progressParams);
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
					LockWallpaperSetDialog.getWScale(context,170),LockWallpaperSetDialog.getWScale(context,170));
			iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			 holder.image_icon.setLayoutParams(iconParams);
			 RelativeLayout.LayoutParams flagParams = new RelativeLayout.LayoutParams(
						LockWallpaperSetDialog.getWScale(context,170),LockWallpaperSetDialog.getWScale(context,170));
				 holder.image_flag.setLayoutParams(flagParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs for both new and recycled cells, so a reused cell always shows the icon for its new
		// position; the flag and progress bar are left as the layout defines them.
		holder.image_icon.setBackgroundResource(icons[position]);
		return convertView;
	}

}
