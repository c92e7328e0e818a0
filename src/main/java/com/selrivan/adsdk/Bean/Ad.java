package com.selrivan.adsdk.Bean;

import java.util.ArrayList;

/** One ad request and its parsed reply: the placement, the banner size, the material, the landing page and the trackers. */
public class Ad {
	private int bannerWith;
	private int bannerHight;
	private String dspAdPlacementID;
	private String imgShowUrl;
	private String landingPageUrl;
	private int landingShowType;
	private ArrayList<String> pm;
	private ArrayList<String> cm;
	private String strFromAdx;
	private int isDeubg;

	public int getBannerWith() { return bannerWith; }
	public void setBannerWith(int bannerWith) { this.bannerWith = bannerWith; }
	public int getBannerHight() { return bannerHight; }
	public void setBannerHight(int bannerHight) { this.bannerHight = bannerHight; }
	public String getDspAdPlacementID() { return dspAdPlacementID; }
	public void setDspAdPlacementID(String dspAdPlacementID) { this.dspAdPlacementID = dspAdPlacementID; }
	public String getImgShowUrl() { return imgShowUrl; }
	public void setImgShowUrl(String imgShowUrl) { this.imgShowUrl = imgShowUrl; }
	public String getLandingPageUrl() { return landingPageUrl; }
	public void setLandingPageUrl(String landingPageUrl) { this.landingPageUrl = landingPageUrl; }
	public int getLandingShowType() { return landingShowType; }
	public void setLandingShowType(int landingShowType) { this.landingShowType = landingShowType; }
	public ArrayList<String> getPm() { return pm; }
	public void setPm(ArrayList<String> pm) { this.pm = pm; }
	public ArrayList<String> getCm() { return cm; }
	public void setCm(ArrayList<String> cm) { this.cm = cm; }
	public String getStrFromAdx() { return strFromAdx; }
	public void setStrFromAdx(String strFromAdx) { this.strFromAdx = strFromAdx; }
	public int getIsDeubg() { return isDeubg; }
	public void setIsDeubg(int isDeubg) { this.isDeubg = isDeubg; }
}
