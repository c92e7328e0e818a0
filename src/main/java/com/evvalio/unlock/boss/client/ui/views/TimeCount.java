/*
 * Counts down once per second in a TextView, showing the text prefix followed by hours, minutes
 * and seconds. Each setTimes variant loads the remaining time into mday, mhour, mmin and msecond
 * and calls beginRun. run then decrements through ComputeTime, renders the text and reposts itself
 * with postDelayed until all four fields are zero, at which point it calls the listener's timeEnd.
 * stopRun only clears the flag, so the next pending run removes its callbacks instead of
 * reposting.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvelia.common.utils.DateUtils;

import java.util.Date;

public class TimeCount extends TextView implements Runnable {
	private String text = "";
	private long mday;
	private long mhour = 0; // 小时
	private long mmin; // 分钟
	private long msecond = 0;// 秒
	private boolean run = false;

	public TimeCount(Context context) {
		super(context);
	}

	public TimeCount(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 设置总的时间
	public void setTimes(String Endtimes, Date CurrentTime) {
		// Any running countdown is cancelled and every field zeroed first, so null or empty input,
		// or an end time already passed, leaves the counter stopped with its old text.
		removeCallbacks(this);
		stopRun();
		mday = 0;
		mhour = 0;
		mmin = 0;
		msecond = 0;
		if (TextUtils.isEmpty(Endtimes) || CurrentTime == null) {

		} else {
			if (isRun()) {

			} else {
				Date date = DateUtils.ConverStringDateToDatess(Endtimes);
				if (CurrentTime != null && date != null) {
					// Only the time of day is compared: seconds count for the current time, but
					// the end keeps just hours and minutes. Example: now 09:15:30 and end 10:00
					// give 36,000,000 - 33,330,000 = 2,670,000 ms, which formatTime turns into
					// 00:00:44:30, loading 44 min 30 s.
					long datenow = CurrentTime.getHours() * 60 * 60 * 1000
							+ CurrentTime.getMinutes() * 60 * 1000
							+ CurrentTime.getSeconds() * 1000;
					long datenowend = date.getHours() * 60 * 60 * 1000
							+ date.getMinutes() * 60 * 1000;
					long remaining = datenowend - datenow;
					if (remaining > 0) {
						String hms = formatTime(remaining);
						String[] parts = hms.split(":");
						Integer.parseInt(parts[0]);
						int hour = Integer.parseInt(parts[1]);
						int min = Integer.parseInt(parts[2]);
						int sec = Integer.parseInt(parts[3]);
						if ((hour != 0) || (min != 0) || (sec != 0)) {
							long times[] = { 0, hour, min, sec };
							mday = times[0];

							mhour = times[1];
							mmin = times[2];
							msecond = times[3];
							beginRun();
						}

					}
				}

			}
		}

	}

	// 设置总的时间
	public void setTimes(Date Endtimes, Date CurrentTime) {
		removeCallbacks(this);
		stopRun();
		mday = 0;
		mhour = 0;
		mmin = 0;
		msecond = 0;
		if ((Endtimes == null) || (CurrentTime == null)) {

		} else {
			if (isRun()) {

			} else {
				Date date = Endtimes;
				if (CurrentTime != null && date != null) {
					long datenow = CurrentTime.getTime();
					long datenowend = date.getTime();
					long remaining = datenowend - datenow;
					if (remaining > 0) {
						String hms = formatTime(remaining);
						String[] parts = hms.split(":");
						int day = Integer.parseInt(parts[0]);//天
						int hour = Integer.parseInt(parts[1]);
						int min = Integer.parseInt(parts[2]);
						int sec = Integer.parseInt(parts[3]);
						if ((day != 0) || (hour != 0) || (min != 0) || (sec != 0)) {
							long times[] = { day, hour, min, sec };
							// Whole days are folded into hours, so 1 day 2 h shows as 26:00:00 and no
							// day is left to count down after the hours.
							mday = 0;
							mhour = times[1]+times[0]*24;
							mmin = times[2];
							msecond = times[3];
							beginRun();
						}

					}
				}

			}
		}

	}

	public void setTimeText(String text) {
		if (!TextUtils.isEmpty(text))
			this.text = text;
	}

	/**
	 * Expects day, hour, minute and second at indexes 0 to 3, so a non-empty array needs at least
	 * four entries; an empty one does nothing. Days stay in mday here and are used up through the
	 * hour wrap in ComputeTime.
	 */
	public void setTimes(long times[]) {
		if (times.length > 0) {
			removeCallbacks(this);
			mday = times[0];
			mhour = times[1];
			mmin = times[2];
			msecond = times[3];
			beginRun();
		}

	}

	private void ComputeTime() {
		// 提醒时间
		if (mhour==0 && mmin==10 && msecond == 0 && mClockListener != null) {
			mClockListener.tenTime(endTime,name,type);
		}

		// Borrowing example: 01:00:00 becomes 00:59:59, as seconds and minutes wrap to 59 and one
		// hour is taken; hours below zero wrap to 23 and take a day.
		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					mhour = 23;
					mday--;
				}
			}
		}
	}

	public boolean isRun() {
		return run;
	}

	public void beginRun() {
		run = true;
		// run is called directly, so the first decrement shows at once: starting from 00:00:05 the
		// text reads 00:00:04 immediately and 00:00:00 four seconds later, and timeEnd comes on
		// the tick after that.
		run();
	}

	public void stopRun() {
		run = false;
	}

	public void run() {
		if (run) {
			if (msecond == 0 && mmin == 0 && mhour == 0 && mday==0) {
				removeCallbacks(this);
				stopRun();
				if (mClockListener != null) {
					mClockListener.timeEnd();
				}
			} else {
				ComputeTime();
				String hour = "";
				String min = "";
				String sec = "";
				if (mhour >= 0 && mhour < 10) {
					hour = "0" + mhour;
				} else {
					hour = mhour + "";
				}
				if (mmin >= 0 && mmin < 10) {
					min = "0" + mmin;
				} else {
					min = mmin + "";
				}
				if (msecond >= 0 && msecond < 10) {
					sec = "0" + msecond;
				} else {
					sec = msecond + "";
				}
				String strTime = text + hour + ":" + min + ":" + sec ;
				TimeCount.this.setText(strTime);
				postDelayed(this, 1000);
			}
		} else {
			removeCallbacks(this);
		}
	}

	public interface ClockListener_My {
		void timeEnd();

		void tenTime(String endTime, String name, String type);// 十分钟大的声明
	}

	private ClockListener_My mClockListener;
	private String endTime;
	private String name;
	private String type;

	public void setClockListener_My(ClockListener_My clockListener,
			String endTime, String name, String type) {
		// endTime, name and type are only handed back to tenTime; the one-argument setter leaves
		// them as last set, or null if never set.
		this.mClockListener = clockListener;
		this.endTime = endTime;
		this.name = name;
		this.type = type;
	}

	public void setClockListener_My(ClockListener_My clockListener) {
		this.mClockListener = clockListener;
	}

	/**
	 * Splits ms into days, hours, minutes and seconds, pads each to at least two digits and joins
	 * them with colons; 93,784,000 ms gives 01:02:03:04.
	 */
	public static String formatTime(long ms) {
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;

		long day = ms / dd;
		long hour = (ms - day * dd) / hh;
		long minute = (ms - day * dd - hour * hh) / mi;
		long second = (ms - day * dd - hour * hh - minute * mi) / ss;
		long milliSecond = ms - day * dd - hour * hh - minute * mi - second
				* ss;

		String strDay = day < 10 ? "0" + day : "" + day;
		String strHour = hour < 10 ? "0" + hour : "" + hour;
		String strMinute = minute < 10 ? "0" + minute : "" + minute;
		String strSecond = second < 10 ? "0" + second : "" + second;
		String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : ""
				+ milliSecond;
		strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : ""
				+ strMilliSecond;
		return strDay + ":" + strHour + ":" + strMinute + ":" + strSecond;
	}

}
