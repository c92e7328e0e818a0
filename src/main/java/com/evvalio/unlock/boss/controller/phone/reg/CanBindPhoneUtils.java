/*
 * Limits how many different phone numbers may request a confirmation code, keeping three number
 * slots and a time in the process-data store. The first two distinct numbers are accepted. A third
 * is recorded with the current time and rejected. Later calls, even for the first two numbers,
 * stay rejected until CtrDateUtils reports more than zero hours since that time; then
 * ClearExchange wipes every slot and counting starts over.
 */
package com.evvalio.unlock.boss.controller.phone.reg;

import com.evvalio.unlock.boss.BossApplication;
import com.obvelia.common.utils.CtrDateUtils;

import java.util.Date;

public class CanBindPhoneUtils {
	public static final String KEY_FOR_PHONE_ONE = "key_for_phone_one";
	public static final String KEY_FOR_PHONE_TWO = "key_for_phone_two";
	public static final String KEY_FOR_PHONE_THERE = "key_for_phone_there";
	public static final String KEY_FOR_BIND_TIME = "key_for_bind_time";
	private String phone_one;
	private String phone_two;
	private String phone_there;
	private long bind_time;

	private static CanBindPhoneUtils canBindPhoneUtils;
	private CanBindPhoneUtils() {

	}

	/**
	 * Created lazily on first call. The fields are only scratch copies reloaded by each check, so
	 * the real state lives in the store.
	 */
	public static CanBindPhoneUtils getInstance() {
		if (canBindPhoneUtils == null) {
			canBindPhoneUtils = new CanBindPhoneUtils();
		}

		return canBindPhoneUtils;
	}

	/**
	 * Example from an empty store: A goes into slot one and returns true; B goes into slot two and
	 * returns true; A again returns true and only refreshes the time; C goes into slot three, the
	 * time is saved, and it returns false; then any number returns false until the gap passes.
	 */
	public boolean checkGetConfirmVerifyCode(String phoneNum) {
		phone_one = BossApplication.getProcessDataSPOperator().getValueByKey(KEY_FOR_PHONE_ONE, "");
		phone_two = BossApplication.getProcessDataSPOperator().getValueByKey(KEY_FOR_PHONE_TWO, "");
		phone_there = BossApplication.getProcessDataSPOperator().getValueByKey(KEY_FOR_PHONE_THERE, "");
		bind_time = BossApplication.getProcessDataSPOperator().getValueByKey(KEY_FOR_BIND_TIME, 0L);
		
		if (phone_there != null && !phone_there.equals("")) {
			int hourCount = CtrDateUtils.getGapHourCount(new Date(bind_time), new Date(System.currentTimeMillis()));
			if (hourCount > 0) {
				ClearExchange();
			} else {
				return false;
			}
		}

		if (phone_one == null || phone_one.equals("")) {
			BossApplication.getProcessDataSPOperator().putValue(KEY_FOR_PHONE_ONE, phoneNum);
		} else {
			if (!phone_one.equals(phoneNum)) {
				if (phone_two == null || phone_two.equals("")) {
					BossApplication.getProcessDataSPOperator().putValue(KEY_FOR_PHONE_TWO, phoneNum);
				} else {
					if (!phone_two.equals(phoneNum)) {
						// Saving the time here starts the lockout that the third-slot check above
						// measures.
						BossApplication.getProcessDataSPOperator().putValue(KEY_FOR_BIND_TIME, System.currentTimeMillis());
						BossApplication.getProcessDataSPOperator().putValue(KEY_FOR_PHONE_THERE, phoneNum);
						return false;
					}
				}
			}
		}
		// Every accepted call refreshes the stored time, repeats of a known number included.
		BossApplication.getProcessDataSPOperator().putValue(KEY_FOR_BIND_TIME, System.currentTimeMillis());
		return true;
	}

	/**
	 * Empties all three slots and stores 0 as the time. The in-memory bind_time is set to now, but
	 * the next check reloads it from the store.
	 */
	public void ClearExchange() {
		BossApplication.getProcessDataSPOperator().putValue(KEY_FOR_PHONE_ONE, "");
		BossApplication.getProcessDataSPOperator().putValue(KEY_FOR_PHONE_TWO, "");
		BossApplication.getProcessDataSPOperator().putValue(KEY_FOR_PHONE_THERE, "");
		BossApplication.getProcessDataSPOperator().putValue(KEY_FOR_BIND_TIME, 0L);
		phone_one = null;
		phone_two = null;
		phone_there = null;
		bind_time = System.currentTimeMillis();
	}
}
