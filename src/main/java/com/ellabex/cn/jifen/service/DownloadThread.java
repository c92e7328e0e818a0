/*
 * Runs the owner's down_file with its url and apkfile off the main thread.
 * ClientProtocolException, an IOException subclass, is caught first, and any failure goes to
 * downloadOccurError.
 */
package com.ellabex.cn.jifen.service;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

class DownloadThread extends Thread {
	private String downurl ;

	DownLoadOneApp owner;

	DownloadThread(String downurl, DownLoadOneApp owner) {
		this.downurl = downurl;
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.down_file(downurl, owner.apkfile);
		} catch (ClientProtocolException e) {
			owner.downloadOccurError("ClientProtocolException");
		} catch (IOException e) {
			owner.downloadOccurError("IOException");
		}
	}

}
