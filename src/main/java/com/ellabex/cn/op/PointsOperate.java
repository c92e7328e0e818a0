package com.ellabex.cn.op;

/**
 * Sends a named points event together with the points amount.
 */
public interface PointsOperate {
	public void notifyWatchers(String events,int points);
}
