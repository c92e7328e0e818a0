package com.ellabex.cn.ad;

import com.selrivan.adsdk.utils.CommonUtil;
import com.selrivan.adsdk.utils.MD5Checksum;

import java.util.List;

public class IntAdBackgroundThread implements Runnable {

	List<Ad> adList;
	int index;

	public IntAdBackgroundThread(List<Ad> adList, int index) {
		this.adList = adList;
		this.index = index;
	}

	/**
	 * Downloads the image of the ad at position index under its URL checksum plus ".png". Every
	 * exception is swallowed, including an out-of-range index.
	 */
	@Override
	public void run() {
		try {
			CommonUtil.downloadIcon(MD5Checksum.getChecksum4String(
					adList.get(index).getPi()) + ".png",
					adList.get(index).getPi());
		} catch (Exception e) {
		}

	}

}
