package com.evvalio.unlock.boss.client.bossshopping.javabean;

import java.io.Serializable;

/**
 * Postage of a province (Gson, postage/list and goods detail), in yuan.
 */
public class DStoreProvincePostage implements Serializable {
	private String province;
	private Double postage;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public Double getPostage() {
		return postage;
	}

	public void setPostage(Double postage) {
		this.postage = postage;
	}
}
