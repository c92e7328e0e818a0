/*
 * Carries one log record of lock-screen and ad activity. It holds device and user identifiers,
 * client and device details, the ad's source and type, the task and its outcome, and a creation
 * time. It has plain fields with accessors and no logic. Several accessors do not match their
 * field names: getName and setName act on task_name, getResult and setResult on status, and
 * getLocationCity and setLocationCity on location_city.
 */
package com.evvalio.unlock.boss.obj;

public class BossLogInfo {
    private String device_id;//设备码
    private String ad_id;
    private String click_type;
    private int locker_status; //	锁屏状态:1=解锁后,2=其他
    private String uid;//游客用设备码生成
    private String imei;
    private String imsi;
    private String client_version;
    /**
     * create_date is a long, and this class does not fix its unit or epoch.
     */
    private long create_date;
    private String ad_from;//来源
    private String ad_type; //		类型=search_result,list,detail,banner_main,banner_list,?
    private String task_name;//	任务名称/描述
    private String operators;//		运营商
    private String status;//		成功/失败/查看详情/解锁 or 其它
    private String location_city;//北京市
    private String net_env;  //网络  wifi  G4
    private String from_market;//	市场信息
    private String model;  //厂商+型号
    private String resolution;//	屏幕分辨率

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    /**
     * Despite its name, this reads task_name; the class has no field called name.
     */
    public String getName() {
        return task_name;
    }

    public void setName(String task_name) {
        this.task_name = task_name;
    }

    /**
     * This returns status, the outcome text described on the field.
     */
    public String getResult() {
        return status;
    }

    public void setResult(String status) {
        this.status = status;
    }

    /**
     * This maps to location_city; the camel-case accessor wraps a snake_case field.
     */
    public String getLocationCity() {
        return location_city;
    }

    public void setLocationCity(String location_city) {
        this.location_city = location_city;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getClient_version() {
        return client_version;
    }

    public void setClient_version(String client_version) {
        this.client_version = client_version;
    }

    /**
     * The date is returned exactly as stored, with no conversion.
     */
    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public String getAd_from() {
        return ad_from;
    }

    public void setAd_from(String ad_from) {
        this.ad_from = ad_from;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public String getNet_env() {
        return net_env;
    }

    public void setNet_env(String net_env) {
        this.net_env = net_env;
    }

    public String getFrom_market() {
        return from_market;
    }

    public void setFrom_market(String from_market) {
        this.from_market = from_market;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * locker_status is an int code. The field comment lists 1 and 2 as the values, and this
     * accessor does no range check.
     */
    public int getLocker_status() {
        return locker_status;
    }

    public void setLocker_status(int locker_status) {
        this.locker_status = locker_status;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getClick_type() {
        return click_type;
    }

    public void setClick_type(String click_type) {
        this.click_type = click_type;
    }
}
