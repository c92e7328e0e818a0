package com.evvalio.unlock.boss.client.anniversary;

import java.io.Serializable;
import java.util.List;

/**
 * Anniversary values of a code (Gson, act/user/getValues): luck, account creation time (ms), total earnings (history) and red packets; incomeDetails are the income cells, values in thousandths of a yuan.
 */
public class UserInfoBean implements Serializable {
	private Integer luckValues;
	private long createData;
	private Integer history;
	private Integer redNum;
	private List<Income> incomeDetails;

	public Integer getLuckValues() {
		return luckValues;
	}

	public void setLuckValues(Integer luckValues) {
		this.luckValues = luckValues;
	}

	public long getCreateData() {
		return createData;
	}

	public void setCreateData(long createData) {
		this.createData = createData;
	}

	public Integer getHistory() {
		return history;
	}

	public void setHistory(Integer history) {
		this.history = history;
	}

	public Integer getRedNum() {
		return redNum;
	}

	public void setRedNum(Integer redNum) {
		this.redNum = redNum;
	}

	public List<Income> getIncomeDetails() {
		return incomeDetails;
	}

	public void setIncomeDetails(List<Income> incomeDetails) {
		this.incomeDetails = incomeDetails;
	}
	public static class Income implements Serializable {
		private String name;
		private long value;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public long getValue() {
			return value;
		}

		public void setValue(long value) {
			this.value = value;
		}
	}
}
