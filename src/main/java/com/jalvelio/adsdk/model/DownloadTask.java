package com.jalvelio.adsdk.model;

import java.io.Serializable;

/** An ad APK download in progress: its ad and the id of its notification. */
public class DownloadTask implements Serializable {
	public int notifyID;
	private ADModel adModel;

	public DownloadTask(ADModel adModel, int notifyID) {
		this.adModel = adModel;
		this.notifyID = notifyID;
	}

	public ADModel getAdModel() {
		return adModel;
	}
}
