/*
 * Serializable detail record for one task. It carries the same identifying fields as ZYTask plus
 * intro text, a list of intro image strings and a list of nested TaskDetial day entries. Nothing
 * is computed, and getters return the stored list references, not copies.
 */
package com.obvelia.tt.task.obj;

import java.io.Serializable;
import java.util.List;

public class ZYTaskDetial implements Serializable {
	private int AdsId;
	/**
	 * This Day is an int, while TaskDetial.Day is a String, so values from the two levels need
	 * conversion before they can be compared.
	 */
	private int Day;
	private String Intro;
	private List<String> IntroImg;
	private String Logo;
	private String PackName;
	private int Price;
	private String Size;
	/**
	 * Serializing a ZYTaskDetial also serializes each TaskDetial, so the nested class must stay
	 * Serializable for that to succeed.
	 */
	private List<TaskDetial> Task;

	private String Title;
	private String is_register;

	public int getAdsId() {
		return AdsId;
	}

	public void setAdsId(int adsId) {
		AdsId = adsId;
	}

	public int getDay() {
		return Day;
	}

	public void setDay(int day) {
		Day = day;
	}

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		Intro = intro;
	}

	public List<String> getIntroImg() {
		return IntroImg;
	}

	public void setIntroImg(List<String> introImg) {
		IntroImg = introImg;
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

	public List<TaskDetial> getTask() {
		return Task;
	}

	public void setTask(List<TaskDetial> task) {
		Task = task;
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

	/**
	 * Static, so it can be created without an outer instance. Its fields are package-private, so
	 * code in this package can reach them without the accessors.
	 */
	public static class TaskDetial implements Serializable {
		String Day;
		String TaskIntro;
		int TaskMoney;

		public String getDay() {
			return Day;
		}

		public void setDay(String day) {
			Day = day;
		}

		public String getTaskIntro() {
			return TaskIntro;
		}

		public void setTaskIntro(String taskIntro) {
			TaskIntro = taskIntro;
		}

		public int getTaskMoney() {
			return TaskMoney;
		}

		public void setTaskMoney(int taskMoney) {
			TaskMoney = taskMoney;
		}
	}

}
