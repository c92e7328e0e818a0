/*
 * Collects device and app attributes as Strings and boxed Integers behind plain getters and
 * setters, and prints all of them through toString. No field is primitive and no constructor sets
 * any, so every field starts as null.
 */
package com.evvalio.unlock.boss.client.obj;

public class ApideviceInfo {
    private String deId;
    /**
     * Kept apart from deId. Nothing here derives one from the other, so the two can disagree, or
     * either can be null.
     */
    private String deIdMd5;
    private String deImei;
    private String deImeiMd5;
    private String deImsi;
    /**
     * Boxed Integer, so an unset value is null. Unboxing it to int would throw.
     */
    private Integer deJb;
    /**
     * Two separate Integer connection-type values; nothing here checks one against the other.
     */
    private Integer deNetworkConnectionType;
    private Integer deNetworkConnectionTypeC;
    private String deIp;
    private String deMac;
    private String deOs;
    private String deVersion;
    private String deMake;
    private String deModel;
    private String deMcc;
    private String deMnc;
    private String deCn;
    private String deScreenResolution;
    /**
     * Width and height are Strings, stored separately from deScreenResolution, and nothing here
     * keeps the three in agreement.
     */
    private String deWidth;
    private String deHeight;
    private String appVersion;
    private String packageName;

    public String getDeId() {
        return deId;
    }

    public void setDeId(String deId) {
        this.deId = deId;
    }

    public String getDeIdMd5() {
        return deIdMd5;
    }

    public void setDeIdMd5(String deIdMd5) {
        this.deIdMd5 = deIdMd5;
    }

    public String getDeImei() {
        return deImei;
    }

    public void setDeImei(String deImei) {
        this.deImei = deImei;
    }

    public String getDeImeiMd5() {
        return deImeiMd5;
    }

    public void setDeImeiMd5(String deImeiMd5) {
        this.deImeiMd5 = deImeiMd5;
    }

    public String getDeImsi() {
        return deImsi;
    }

    public void setDeImsi(String deImsi) {
        this.deImsi = deImsi;
    }

    public Integer getDeJb() {
        return deJb;
    }

    public void setDeJb(Integer deJb) {
        this.deJb = deJb;
    }

    public Integer getDeNetworkConnectionType() {
        return deNetworkConnectionType;
    }

    public void setDeNetworkConnectionType(Integer deNetworkConnectionType) {
        this.deNetworkConnectionType = deNetworkConnectionType;
    }

    public Integer getDeNetworkConnectionTypeC() {
        return deNetworkConnectionTypeC;
    }

    public void setDeNetworkConnectionTypeC(Integer deNetworkConnectionTypeC) {
        this.deNetworkConnectionTypeC = deNetworkConnectionTypeC;
    }

    public String getDeIp() {
        return deIp;
    }

    public void setDeIp(String deIp) {
        this.deIp = deIp;
    }

    public String getDeMac() {
        return deMac;
    }

    public void setDeMac(String deMac) {
        this.deMac = deMac;
    }

    public String getDeOs() {
        return deOs;
    }

    public void setDeOs(String deOs) {
        this.deOs = deOs;
    }

    public String getDeVersion() {
        return deVersion;
    }

    public void setDeVersion(String deVersion) {
        this.deVersion = deVersion;
    }

    public String getDeMake() {
        return deMake;
    }

    public void setDeMake(String deMake) {
        this.deMake = deMake;
    }

    /**
     * Accessors do not follow field order; getDeMcc is separated from setDeMcc by the
     * screen-resolution pair. toString follows field order.
     */
    public String getDeMcc() {
        return deMcc;
    }

    public String getDeScreenResolution() {
        return deScreenResolution;
    }

    public void setDeScreenResolution(String deScreenResolution) {
        this.deScreenResolution = deScreenResolution;
    }

    public void setDeMcc(String deMcc) {
        this.deMcc = deMcc;
    }

    public String getDeMnc() {
        return deMnc;
    }

    public void setDeMnc(String deMnc) {
        this.deMnc = deMnc;
    }

    public String getDeCn() {
        return deCn;
    }

    public void setDeCn(String deCn) {
        this.deCn = deCn;
    }

    public String getDeWidth() {
        return deWidth;
    }

    public void setDeWidth(String deWidth) {
        this.deWidth = deWidth;
    }

    public String getDeHeight() {
        return deHeight;
    }

    public void setDeHeight(String deHeight) {
        this.deHeight = deHeight;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDeModel() {
        return deModel;
    }

    public void setDeModel(String deModel) {
        this.deModel = deModel;
    }

    /**
     * Builds one line listing every field in declaration order. String fields are wrapped in
     * single quotes and the three Integer fields are not, so a null deId prints as deId='null'
     * while a null deJb prints as deJb=null. For example, deId "x" and deJb 1 give
     * ApideviceInfo{deId='x', ..., deJb=1, ...}. The output includes raw identifiers such as
     * deImei and deMac.
     */
    @Override
    public String toString() {
        return "ApideviceInfo{" +
                "deId='" + deId + '\'' +
                ", deIdMd5='" + deIdMd5 + '\'' +
                ", deImei='" + deImei + '\'' +
                ", deImeiMd5='" + deImeiMd5 + '\'' +
                ", deImsi='" + deImsi + '\'' +
                ", deJb=" + deJb +
                ", deNetworkConnectionType=" + deNetworkConnectionType +
                ", deNetworkConnectionTypeC=" + deNetworkConnectionTypeC +
                ", deIp='" + deIp + '\'' +
                ", deMac='" + deMac + '\'' +
                ", deOs='" + deOs + '\'' +
                ", deVersion='" + deVersion + '\'' +
                ", deMake='" + deMake + '\'' +
                ", deModel='" + deModel + '\'' +
                ", deMcc='" + deMcc + '\'' +
                ", deMnc='" + deMnc + '\'' +
                ", deCn='" + deCn + '\'' +
                ", deScreenResolution='" + deScreenResolution + '\'' +
                ", deWidth='" + deWidth + '\'' +
                ", deHeight='" + deHeight + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
