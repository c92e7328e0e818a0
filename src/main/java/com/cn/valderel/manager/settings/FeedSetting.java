package com.cn.valderel.manager.settings;

import java.util.ArrayList;

/**
 * Feed request options: download confirm policy, size in dp (0 = unset) and extra key/value pairs.
 */
public class FeedSetting {
	int downloadAppConfirmPolicy = 1;
	int width;
	int height;
	ArrayList<String[]> extra;

	public int downloadAppConfirmPolicy() {
		return downloadAppConfirmPolicy;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public ArrayList<String[]> getExtra() {
		return extra;
	}
}
