package com.ellabex.cn.ad;

import com.selrivan.adsdk.utils.CommonUtil;
import com.selrivan.adsdk.utils.MD5Checksum;

import java.util.List;

public class IntAdBackgroundThread implements Runnable {

	List<Ad> adList;
	int flag;

	public IntAdBackgroundThread(List<Ad> adList, int flag) {
		this.adList = adList;
		this.flag = flag;
	}

	/**
	 * Downloads the image of the ad at index flag under its URL checksum plus ".png". Every
	 * exception is swallowed, including an out-of-range index.
	 */
	@Override
	public void run() {
		try {
			CommonUtil.downloadIcon(MD5Checksum.getChecksum4String(
					adList.get(flag).getPi()) + ".png",
					adList.get(flag).getPi());
		} catch (Exception e) {
		}

	}

}
