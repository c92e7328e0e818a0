package com.obvelia.tt.task.obj;

import java.io.Serializable;

/**
 * One monitored step of a CPA task (Gson, entries of a task's broadcast map keyed inst, reg or serial_open_N): type, the action code to wait for, the reward price (thousandths of a yuan), the hint and the seconds of use it needs (hintTimeout).
 */
public class Broadcast implements Serializable {
	private String type;
	private String code;
	private Integer price;
	private String hintMsg;
	private String hintTimeout;
	private String logDate;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public String getHintMsg() {
		return hintMsg;
	}

	public void setHintMsg(String hintMsg) {
		this.hintMsg = hintMsg;
	}

	public String getHintTimeout() {
		return hintTimeout;
	}

	public void setHintTimeout(String hintTimeout) {
		this.hintTimeout = hintTimeout;
	}

	public String getLogDate() {
		return logDate;
	}

	public void setLogDate(String logDate) {
		this.logDate = logDate;
	}
}
