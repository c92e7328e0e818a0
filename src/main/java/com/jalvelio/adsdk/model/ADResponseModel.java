package com.jalvelio.adsdk.model;

import java.io.Serializable;
import java.util.List;

/** The ad server's reply to an ad request. */
public class ADResponseModel implements Serializable {

	private int ae;
	private int ap;
	private int it;
	private int il;
	private int tn;
	private int ti;
	private int cl;
	private String sv;
	private int t;
	private String netstat;
	private List<ADModel> al;

	public int getAe() {
		return ae;
	}

	public void setAe(int ae) {
		this.ae = ae;
	}

	public int getAp() {
		return ap;
	}

	public void setAp(int ap) {
		this.ap = ap;
	}

	public int getIt() {
		return it;
	}

	public void setIt(int it) {
		this.it = it;
	}

	public int getIl() {
		return il;
	}

	public void setIl(int il) {
		this.il = il;
	}

	public int getTn() {
		return tn;
	}

	public void setTn(int tn) {
		this.tn = tn;
	}

	public int getTi() {
		return ti;
	}

	public void setTi(int ti) {
		this.ti = ti;
	}

	public int getCl() {
		return cl;
	}

	public void setCl(int cl) {
		this.cl = cl;
	}

	public String getSv() {
		return sv;
	}

	public void setSv(String sv) {
		this.sv = sv;
	}

	public int getT() {
		return t;
	}

	public void setT(int t) {
		this.t = t;
	}

	public String getNetstat() {
		return netstat;
	}

	public void setNetstat(String netstat) {
		this.netstat = netstat;
	}

	public List<ADModel> getAl() {
		return al;
	}

	public void setAl(List<ADModel> al) {
		this.al = al;
	}

}
