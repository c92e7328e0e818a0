/*
 * Holds a single ShareListen callback that a caller sets and reads back; the interface reports a
 * click, a success, or a failure with an error message, each with a state string.
 */
package com.syvaza.utils;

public class ShareListenUtils {
	
	
	//成功，平台，失败的转态，error
	private ShareListen shareListen;
	
	public ShareListen getShareListen() {
		return shareListen;
	}

	public void setShareListen(ShareListen shareListen) {
		this.shareListen = shareListen;
	}

	public interface ShareListen{
		public void onClick(String state);
		public void onSuccess(String state);
		public void onFailed(String state ,String error_message);
	}

}
