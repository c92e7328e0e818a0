package com.obvelia.phone.register.obj;

import java.io.Serializable;

/**
 * Reply of /account/verify/check/register|update (Gson): result 0 and check true when the SMS code is right.
 */
public class ConfirmVerifyNumReturn implements Serializable {
	private int result;
	private boolean check;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public boolean getCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
