package com.obvelia.tt.task.obj;

import java.io.Serializable;

/**
 * One condition of a novice-package task's config (Gson): what to do (limitType), how often (limitValue) and how often done (currentValue).
 */
public class NovicePackageTaskConfigConditions implements Serializable {
	private String desc;
	private String limitType;
	private int limitValue;
	private int currentValue;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLimitType() {
		return limitType;
	}

	public void setLimitType(String limitType) {
		this.limitType = limitType;
	}

	public int getLimitValue() {
		return limitValue;
	}

	public void setLimitValue(int limitValue) {
		this.limitValue = limitValue;
	}

	public int getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(int currentValue) {
		this.currentValue = currentValue;
	}
}
