/*
 * Source-neutral location result handed to LocationUtils.Callback, with coordinates and accuracy
 * held as numbers rather than the text used by GDLocationObj. How full it is depends on the
 * source. A Gaode result fills the numbers, place names, description and POI. A SINA result sets
 * only province, country and source. A TAOBAO result sets only the source.
 */
package com.callevel.gaode_navilbs;

public class LocationObj {

    /**
     * Stays 0.0, like latitude and accuracy, when the result came from SINA or TAOBAO.
     */
    private double Locationlng; // 经度
    private double LocationLat; // 纬度
    private float LocationAccurancy; // 精度
    /**
     * Holds the name() of a LocationUtils.LocationFrom constant, such as "GD" or "SINA", or null
     * if a JSON result could not be parsed.
     */
    private String Locationfrom;// 定位来源
    private String LocationDes;// 描述
    private String LocationPOI;// POI 名称

    private String LocationCountry; // 国家
    private String LocationProvince; // 省份
    private String LocationCity; // 城市

    public String getLocationPOI() {
        return LocationPOI;
    }

    public void setLocationPOI(String locationPOI) {
        LocationPOI = locationPOI;
    }

    public double getLocationlng() {
        return Locationlng;
    }

    public void setLocationlng(double locationlng) {
        Locationlng = locationlng;
    }

    public double getLocationLat() {
        return LocationLat;
    }

    public void setLocationLat(double locationLat) {
        LocationLat = locationLat;
    }

    public float getLocationAccurancy() {
        return LocationAccurancy;
    }

    public void setLocationAccurancy(float locationAccurancy) {
        LocationAccurancy = locationAccurancy;
    }

    public String getLocationfrom() {
        return Locationfrom;
    }

    public void setLocationfrom(String locationfrom) {
        Locationfrom = locationfrom;
    }

    public String getLocationDes() {
        return LocationDes;
    }

    public void setLocationDes(String locationDes) {
        LocationDes = locationDes;
    }

    public String getLocationCountry() {
        return LocationCountry;
    }

    public void setLocationCountry(String locationCountry) {
        LocationCountry = locationCountry;
    }

    public String getLocationProvince() {
        return LocationProvince;
    }

    public void setLocationProvince(String locationProvince) {
        LocationProvince = locationProvince;
    }

    public String getLocationCity() {
        return LocationCity;
    }

    public void setLocationCity(String locationCity) {
        LocationCity = locationCity;
    }
    
}
