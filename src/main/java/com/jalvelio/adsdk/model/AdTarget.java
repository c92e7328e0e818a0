package com.jalvelio.adsdk.model;

import java.io.Serializable;

/**
 * What a click on an ad leads to, as the ad servers describe it: ph (phone), em and me (mail address
 * and text), an and pn (the app's name and package) and cu (the click URL). ADModel and ellabex's Ad
 * carry these fields.
 */
public class AdTarget implements Serializable {
	private String ph;
	private String em;
	private String me;
	private String an;
	private String pn;
	private String cu;

	public String getPh() {
		return ph;
	}

	public void setPh(String ph) {
		this.ph = ph;
	}

	public String getEm() {
		return em;
	}

	public void setEm(String em) {
		this.em = em;
	}

	public String getMe() {
		return me;
	}

	public void setMe(String me) {
		this.me = me;
	}

	public String getAn() {
		return an;
	}

	public void setAn(String an) {
		this.an = an;
	}

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public String getCu() {
		return cu;
	}

	public void setCu(String cu) {
		this.cu = cu;
	}
}
