package com.obvelia.tt.task.obj;

import java.io.Serializable;

/**
 * An apprentice that can be recalled (Gson): status 0 = can be recalled; totalIncome in thousandths of a yuan.
 */
public class RecruitRecallBean implements Serializable {
	private String id;
	private String loginName;
	private String nickname;
	private String qq;
	private int slaveNum;
	private int status;
	private long totalIncome;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public int getSlaveNum() {
		return slaveNum;
	}

	public void setSlaveNum(int slaveNum) {
		this.slaveNum = slaveNum;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(long totalIncome) {
		this.totalIncome = totalIncome;
	}
}
