package com.jalvelio.adsdk.model;

import java.io.Serializable;

/** Report URLs of an ad APK's download: started, completed, installed. */
public class DownLink implements Serializable {
	public String download_start;
	public String download_complete;
	public String install;
}
