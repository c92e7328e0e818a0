package com.obvelia.tt.task.obj;

import java.io.Serializable;

/**
 * Reply of /task/commit (Gson): result "000" on success, the gain credited and the chances left.
 */
public class TaskReturn implements Serializable {
	private String result;
	private int gain;
	private int leftChance;
	private int index;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getGain() {
		return gain;
	}

	public void setGain(int gain) {
		this.gain = gain;
	}

	public int getLeftChance() {
		return leftChance;
	}

	public void setLeftChance(int leftChance) {
		this.leftChance = leftChance;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
