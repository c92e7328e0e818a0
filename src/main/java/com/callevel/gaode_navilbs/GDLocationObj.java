/*
 * Holds one Gaode location fix, with every value stored as a String.
 * GdLocationUtils.onLocationChanged fills a new instance per successful fix and passes it to its
 * callback. LocationUtils.getLocationFromResult then reads it and parses latitude, longitude and
 * accuracy back into numbers for LocationObj. The class declares Serializable, and its fields are
 * all Strings.
 */
package com.callevel.gaode_navilbs;

import java.io.Serializable;

public class GDLocationObj implements Serializable{
	/**
	 * Set from String.valueOf of a double, so it holds text such as "116.397" that Double.valueOf
	 * in LocationUtils turns back into a number; null here makes that conversion throw.
	 */
	private String Locationlng;	//定位经度
	private String LocationLat;	//定位纬度
	/**
	 * Must parse with Float.parseFloat when LocationUtils converts a Gaode result, for example
	 * "25.0" becomes 25.0f.
	 */
	private String LocationAccurancy;	//定位精度
	/**
	 * Holds the provider name reported by the SDK for the fix.
	 */
	private String LocationMethod;	//定位方式
	private String LocationTime;	//定位时间
	private String LocationDes;	//定位描述
    private String LocationCountry;// 返回国家
    /**
     * GdLocationUtils writes the four-letter text "null" here when the SDK has no province, so a
     * fix it produced never leaves this as a Java null.
     */
    private String LocationProvince;// 返回省
    private String LocationCity;// 返回市
	private String LocationCounty;// 返回区县

    /**
     * Road, city code and area code are filled by GdLocationUtils but are not copied into
     * LocationObj by LocationUtils.getLocationFromResult.
     */
    private String LocationRoad;// 返回道路
    private String LocationPOI;// 返回地址服务的poi信息
    private String LocationCityCode;// 返回城市编码
    private String LocationAreaCode;// 返回区域编码
    
	public String getLocationlng() {
		return Locationlng;
	}
	public void setLocationlng(String mLocationlng) {
		this.Locationlng = mLocationlng;
	}
	public String getLocationLat() {
		return LocationLat;
	}
	public void setLocationLat(String mLocationLat) {
		this.LocationLat = mLocationLat;
	}
	public String getLocationAccurancy() {
		return LocationAccurancy;
	}
	public void setLocationAccurancy(String mLocationAccurancy) {
		this.LocationAccurancy = mLocationAccurancy;
	}
	public String getLocationMethod() {
		return LocationMethod;
	}
	public void setLocationMethod(String mLocationMethod) {
		this.LocationMethod = mLocationMethod;
	}
	public String getLocationTime() {
		return LocationTime;
	}
	public void setLocationTime(String mLocationTime) {
		this.LocationTime = mLocationTime;
	}
	public String getLocationDes() {
		return LocationDes;
	}
	public void setLocationDes(String mLocationDes) {
		this.LocationDes = mLocationDes;
	}
	public String getLocationCountry() {
		return LocationCountry;
	}
	public void setLocationCountry(String mLocationCountry) {
		this.LocationCountry = mLocationCountry;
	}
	public String getLocationProvince() {
		return LocationProvince;
	}
	public void setLocationProvince(String mLocationProvince) {
		this.LocationProvince = mLocationProvince;
	}
	public String getLocationCity() {
		return LocationCity;
	}
	public void setLocationCity(String mLocationCity) {
		this.LocationCity = mLocationCity;
	}
	public String getLocationCounty() {
		return LocationCounty;
	}
	public void setLocationCounty(String mLocationCounty) {
		this.LocationCounty = mLocationCounty;
	}
	public String getLocationRoad() {
		return LocationRoad;
	}
	public void setLocationRoad(String mLocationRoad) {
		this.LocationRoad = mLocationRoad;
	}
	public String getLocationPOI() {
		return LocationPOI;
	}
	public void setLocationPOI(String mLocationPOI) {
		this.LocationPOI = mLocationPOI;
	}
	public String getLocationCityCode() {
		return LocationCityCode;
	}
	public void setLocationCityCode(String mLocationCityCode) {
		this.LocationCityCode = mLocationCityCode;
	}
	public String getLocationAreaCode() {
		return LocationAreaCode;
	}
	public void setLocationAreaCode(String mLocationAreaCode) {
		this.LocationAreaCode = mLocationAreaCode;
	}

    
}
