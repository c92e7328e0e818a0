/*
 * Holds one grid cell's icon and label views for reuse.
 */
package com.syvaza.allplatforms;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 功 能：ShareAdapter类中的产新一个存放数据的容器
 */
class ViewHolder {
	ImageView imageView;
	TextView textView;
}
