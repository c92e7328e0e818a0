package com.cn.valderel.manager.settings;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Targeting values handed to the networks; a null value is not applied.
 */
public class AdSetting {
	private static final AdSetting instance = new AdSetting();
	Calendar brithday;
	String city;
	String[] hob;
	String[] key;
	ArrayList<String[]> userAttrs;
	String zip;

	public static AdSetting getInstance() {
		return instance;
	}

	public Calendar getBrithday() {
		return brithday;
	}

	public String getCity() {
		return city;
	}

	public String[] getHob() {
		return hob;
	}

	public String[] getKey() {
		return key;
	}

	public ArrayList<String[]> getUserAttrs() {
		return userAttrs;
	}

	public String getZip() {
		return zip;
	}
}
