/*
 * Contract for registering points listeners and broadcasting a named points change.
 */
package com.ellabex.cn.op;

public interface PointsOperate {
	public void addListener(com.ellabex.cn.adview.JifenListener listener);

	public void notifyWatchers(String events,int points);
}
