package com.evvalio.unlock.boss.client.bossshopping.javabean;

import java.io.Serializable;

/**
 * The user's delivery address (Gson, goods detail reply).
 */
public class DStoreAddressVo implements Serializable {
	private String fullName;
	private String mobile;
	private String address;
	private String province;

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
