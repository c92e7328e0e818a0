package com.jalvelio.adsdk.model;

import android.view.MotionEvent;

import java.io.Serializable;

/** Where a click on an ad was pressed and released (0 = unknown). */
public class Location implements Serializable {
	public float down_x;
	public float down_y;
	public float up_x;
	public float up_y;

	/** Keeps where a touch went down (ACTION_DOWN) or up (ACTION_UP). */
	public void touch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			down_x = event.getX();
			down_y = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			up_x = event.getX();
			up_y = event.getY();
		}
	}
}
