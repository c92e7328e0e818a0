/*
 * Holds one log event record: user and token, device identifiers, app version, screen, market,
 * model, network and carrier, several flag or level numbers, a timestamp and two free info slots.
 * The class has only private fields with a getter and setter for each, and no logic. Gson reads
 * the timestamp under its field name, but the accessors call it create_date, so bean-based tools
 * and field-based JSON see different names.
 */
package com.evvalio.unlock.boss.client.utils.log;

public class LocalLogObj {


	private String event;
	private String uid;
	private String token;
	private String imei;
	private String imsi;
	private String client_version;
	private String resolution;
	private String from_market;
	/**
	 * Boxed Integer fields stay null when unset, so a serializer can tell "not set" from zero; the
	 * long timestamp defaults to 0 instead.
	 */
	private Integer open_lock;
	private Integer open_notice;
	private Integer get_gift;
	private Integer user_level;
	private String model;
	private String net_env;
	private String operators;
	/**
	 * Exposed only through getCreate_date and setCreate_date; Gson writes it as "timestamp"
	 * because it reads the field directly.
	 */
	private long timestamp;
	private String info_1;
	private String info_2;
	private String eventId;

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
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

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getFrom_market() {
		return from_market;
	}

	public void setFrom_market(String from_market) {
		this.from_market = from_market;
	}

	public Integer getOpen_lock() {
		return open_lock;
	}

	public void setOpen_lock(Integer open_lock) {
		this.open_lock = open_lock;
	}

	public Integer getOpen_notice() {
		return open_notice;
	}

	public void setOpen_notice(Integer open_notice) {
		this.open_notice = open_notice;
	}

	public Integer getGet_gift() {
		return get_gift;
	}

	public void setGet_gift(Integer get_gift) {
		this.get_gift = get_gift;
	}

	public Integer getUser_level() {
		return user_level;
	}

	public void setUser_level(Integer user_level) {
		this.user_level = user_level;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getNet_env() {
		return net_env;
	}

	public void setNet_env(String net_env) {
		this.net_env = net_env;
	}

	public String getOperators() {
		return operators;
	}

	public void setOperators(String operators) {
		this.operators = operators;
	}

	/**
	 * Returns the timestamp field, in whatever unit the caller stored through setCreate_date.
	 */
	public long getCreate_date() {
		return timestamp;
	}

	public void setCreate_date(long create_date) {
		this.timestamp = create_date;
	}

	public String getInfo_1() {
		return info_1;
	}

	public void setInfo_1(String info_1) {
		this.info_1 = info_1;
	}

	public String getInfo_2() {
		return info_2;
	}

	public void setInfo_2(String info_2) {
		this.info_2 = info_2;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
}
