package com.jalvelio.adsdk.model;

import java.io.Serializable;

/** Where a click on an ad was pressed and released (0 = unknown). */
public class Location implements Serializable {
	public float down_x;
	public float down_y;
	public float up_x;
	public float up_y;
}
