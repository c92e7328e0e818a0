package com.obvelia.common.utils.phonebaseinfo;

/**
 * What a request tells the server about the phone and the app.
 */
public class Firmware {

    private String clientVersion;
    private String imei;
    private String imsi;
    private String fm;
    private String os;
    private String model;
    private String brand;
    private String mobileType;
    private String operators;
    private String resolution;
    private String netEnv;
    private String pkg;
    private String mac;
    private String android_id;
    private String device_id;

    public String getClientVersion() { return clientVersion; }
    public void setClientVersion(String clientVersion) { this.clientVersion = clientVersion; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getImsi() { return imsi; }
    public void setImsi(String imsi) { this.imsi = imsi; }
    public String getFm() { return fm; }
    public void setFm(String fm) { this.fm = fm; }
    public String getOs() { return os; }
    public void setOs(String os) { this.os = os; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getMobileType() { return mobileType; }
    public void setMobileType(String mobileType) { this.mobileType = mobileType; }
    public String getOperators() { return operators; }
    public void setOperators(String operators) { this.operators = operators; }
    public String getResolution() { return resolution; }
    public void setResolution(String resolution) { this.resolution = resolution; }
    public String getNetEnv() { return netEnv; }
    public void setNetEnv(String netEnv) { this.netEnv = netEnv; }
    public String getPkg() { return pkg; }
    public void setPkg(String pkg) { this.pkg = pkg; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getAndroid_id() { return android_id; }
    public void setAndroid_id(String android_id) { this.android_id = android_id; }
    public String getDevice_id() { return device_id; }
    public void setDevice_id(String device_id) { this.device_id = device_id; }
}
