package com.cn.valderel.model;

/**
 * One own (DK) ad of a reply: id, picture URL and click (landing) URL.
 */
public class AL {
	String id;
	String pi;
	String cu;

	public String getId() {
		return id;
	}

	public String getPi() {
		return pi;
	}

	public String getCu() {
		return cu;
	}
}
