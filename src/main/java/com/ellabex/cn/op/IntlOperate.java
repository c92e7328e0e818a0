/*
 * Contract for broadcasting interstitial events, with an overload carrying a readiness flag.
 */
package com.ellabex.cn.op;

public interface IntlOperate {
    public void notifyWatchers(String events,Boolean onReady);
	public void notifyWatchers(String event);
}
