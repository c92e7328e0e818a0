package com.ellabex.cn.adview;

/**
 * Told of the points the offer wall credits (addPoints) or takes back (subPoints).
 */
public interface JifenListener {
	void addPoints(int points);

	void subPoints(int points);
}
