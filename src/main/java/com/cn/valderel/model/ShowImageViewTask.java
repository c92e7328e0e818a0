package com.cn.valderel.model;

import android.widget.ImageView;

/**
 * An image to load and the view it goes into.
 */
public class ShowImageViewTask {
	String url;
	ImageView imageView;

	public ShowImageViewTask(String url, ImageView imageView) {
		this.url = url;
		this.imageView = imageView;
	}

	public String getUrl() {
		return url;
	}

	public ImageView getImageView() {
		return imageView;
	}
}
