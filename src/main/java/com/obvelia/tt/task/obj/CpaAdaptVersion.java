package com.obvelia.tt.task.obj;

import java.io.Serializable;

/**
 * Version range a CPA task applies to (Gson).
 */
public class CpaAdaptVersion implements Serializable {
	private String min;
	private String max;

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}
}
