/*
 * Serializable value object for one task entry. It holds an ad id, title, detail text, logo,
 * package name, price, size, and day and sign counters, all reached through plain getters and
 * setters.
 */
package com.obvelia.tt.task.obj;

import java.io.Serializable;

public class ZYTask implements Serializable {
	/**
	 * Fields keep their capitalized spelling, and is_register keeps its underscore. Under
	 * field-name mapping such as Gson's default, these spellings are the JSON keys, so renaming a
	 * field changes which key fills it.
	 */
	private int AdsId;
	private String Detail;
	private String Logo;
	private String PackName;
	private int Price;
	private String Size;
	private int TaskDay;
	private int TaskSign;
	private String Title;
	/**
	 * Held as a string rather than a boolean, so callers must compare its text.
	 */
	private String is_register;

	public int getAdsId() {
		return AdsId;
	}

	public void setAdsId(int adsId) {
		AdsId = adsId;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getPackName() {
		return PackName;
	}

	public void setPackName(String packName) {
		PackName = packName;
	}

	public int getPrice() {
		return Price;
	}

	public void setPrice(int price) {
		Price = price;
	}

	public String getSize() {
		return Size;
	}

	public void setSize(String size) {
		Size = size;
	}

	public int getTaskDay() {
		return TaskDay;
	}

	public void setTaskDay(int taskDay) {
		TaskDay = taskDay;
	}

	public int getTaskSign() {
		return TaskSign;
	}

	public void setTaskSign(int taskSign) {
		TaskSign = taskSign;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getIs_register() {
		return is_register;
	}

	public void setIs_register(String is_register) {
		this.is_register = is_register;
	}
}
