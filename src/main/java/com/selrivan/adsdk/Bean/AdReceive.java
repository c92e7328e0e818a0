package com.selrivan.adsdk.Bean;

import java.util.ArrayList;

/** The offer wall's reply: the material, the win notice, the APK to download and the trackers. */
public class AdReceive {
	private String adm;
	private String nurl;
	private String ldp;
	private String title;
	private ArrayList<String> pm;
	private ArrayList<String> cm;

	public String getAdm() { return adm; }
	public void setAdm(String adm) { this.adm = adm; }
	public String getNurl() { return nurl; }
	public void setNurl(String nurl) { this.nurl = nurl; }
	public String getLdp() { return ldp; }
	public void setLdp(String ldp) { this.ldp = ldp; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public ArrayList<String> getPm() { return pm; }
	public void setPm(ArrayList<String> pm) { this.pm = pm; }
	public ArrayList<String> getCm() { return cm; }
	public void setCm(ArrayList<String> cm) { this.cm = cm; }
}
