package com.ellabex.cn.config;

/**
 * The points server's answer for one installed app: score to credit, message to show, time
 * (seconds) before the credit is posted, and the company (mn) that pays it.
 */
public class PointsConfig {
	int score;
	String message;
	int time;
	String company;

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
