package com.evvalio.unlock.boss.client.bossshopping.javabean;

import java.io.Serializable;

/**
 * A goods item of the shop (Gson, goodsStore lists and detail): price in yuan, info01Url..info03Url the detail pictures.
 */
public class StoreGoods implements Serializable {
	private String id;
	private String name;
	private String picUrl;
	private Double price;
	private Integer stock;
	private String remarks;
	private String descr;
	private String instructions;
	private String info01Url;
	private String info02Url;
	private String info03Url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Integer getStock() {
		return stock;
	}

	public void setStock(Integer stock) {
		this.stock = stock;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public String getInfo01Url() {
		return info01Url;
	}

	public void setInfo01Url(String info01Url) {
		this.info01Url = info01Url;
	}

	public String getInfo02Url() {
		return info02Url;
	}

	public void setInfo02Url(String info02Url) {
		this.info02Url = info02Url;
	}

	public String getInfo03Url() {
		return info03Url;
	}

	public void setInfo03Url(String info03Url) {
		this.info03Url = info03Url;
	}
}
