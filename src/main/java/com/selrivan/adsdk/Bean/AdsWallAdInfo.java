package com.selrivan.adsdk.Bean;

import java.util.ArrayList;

/** One offer-wall ad: materials, texts, pictures, landing page and the trackers. */
public class AdsWallAdInfo {
	private ArrayList<String> adm;
	private String title;
	private String subtitle;
	private String ldp;
	private int landingShowType;
	private ArrayList<String> pm;
	private ArrayList<String> cm;

	public ArrayList<String> getAdm() { return adm; }
	public void setAdm(ArrayList<String> adm) { this.adm = adm; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getSubtitle() { return subtitle; }
	public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
	public String getLdp() { return ldp; }
	public void setLdp(String ldp) { this.ldp = ldp; }
	public int getLandingShowType() { return landingShowType; }
	public void setLandingShowType(int landingShowType) { this.landingShowType = landingShowType; }
	public ArrayList<String> getPm() { return pm; }
	public void setPm(ArrayList<String> pm) { this.pm = pm; }
	public ArrayList<String> getCm() { return cm; }
	public void setCm(ArrayList<String> cm) { this.cm = cm; }
}
