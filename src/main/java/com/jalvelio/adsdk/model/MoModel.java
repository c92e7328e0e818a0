package com.jalvelio.adsdk.model;

import java.io.Serializable;

/** A third-party tracker of an ad (list mo): click, show, download and download-link URLs. */
public class MoModel implements Serializable {

	private String c;
	private String s;
	private String d;
	private String dl;

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getDl() {
		return dl;
	}

	public void setDl(String dl) {
		this.dl = dl;
	}

}
