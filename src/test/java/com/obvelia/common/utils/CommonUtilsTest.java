package com.obvelia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.obvelia.common.model.net.NetResponseCallback;
import com.obvelia.common.model.net.NetStringOperator;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;

import com.obvelia.common.application.CommonWithProcessDataApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The rules the jobs rest on: version ranges, date windows and day changes, SMS codes, request errors, the debug log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonWithProcessDataApp.class)
public class CommonUtilsTest {

    @Test
    public void versionsCompareByNumberPerPart() {
        assertTrue(PhoneUtils.judgeVersion("1.10", "1.9"));
        assertTrue(PhoneUtils.judgeVersion("1.5.8.1", "1.5.8.1"));
        assertFalse(PhoneUtils.newjudgeVersion("1.5.8.1", "1.5.8.1"));
        assertTrue(PhoneUtils.newjudgeVersion("1.6", "1.5.9.9"));
        assertTrue(PhoneUtils.judgeVersionless("2.0", "1.9.9"));
        assertFalse(PhoneUtils.judgeVersionless("1.9.9", "2.0"));
    }

    @Test
    public void dateWindowsAndDayChanges() throws Exception {
        String today = TimeUtils.getDateForCurrent();
        String yesterday = TimeUtils.getTheDayBeforeDay(1);
        assertFalse(DateUtils.IsOutOfDate(today, today));
        assertTrue(DateUtils.IsOutOfDate(yesterday, yesterday));
        assertFalse(DateUtils.IsOutOfDate("2017-1-25", "2017-2-2", "2017-2-2", "yyyy-MM-dd"));
        assertTrue(DateUtils.IsOutOfDate("2017-1-25", "2017-2-3", "2017-2-2", "yyyy-MM-dd"));
        try {
            DateUtils.IsOutOfDate("soon", today);
            fail();
        } catch (ParseException expected) {
            // HomeAdConfigLogic drops such an entry
        }
        Calendar late = Calendar.getInstance();
        late.set(2017, 0, 25, 23, 59);
        assertEquals(1, DateUtils.getGapCount(late.getTime(), new java.util.Date(late.getTimeInMillis() + 120000)));
        assertFalse(TimeUtils.judgeIfDateChange("2017-1-25", "2017-01-25", "-"));
        assertTrue(TimeUtils.judgeIfDateChange(yesterday, today, "-"));
        assertTrue(TimeUtils.judgeIfDateChange("", today, "-"));
    }

    @Test
    public void textRules() {
        assertEquals("482913", StringUtils.getNumbers("【老板锁屏】验证码482913，5分钟内有效，客服4008001234"));
        assertEquals("138****5678", StringUtils.formatPhoneNum("13812345678"));
        assertEquals("1.50", StringUtils.formatPrice(1500 / 1000f));
        assertEquals("1.99", StringUtils.formatPriceTwo(1.999f));
        assertTrue(StringUtils.isNumeric("13812345678"));
        assertFalse(StringUtils.isNumeric("1381234567a"));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Utils.getMD5String("123456"));
    }

    /** GetCurrTask and TaskMonitorService tell a timeout and a missing connection by these names. */
    @Test
    public void requestErrorsNameTheirKind() {
        final List<String> errors = new ArrayList<>();
        NetResponseCallback<String> callback = new NetResponseCallback<String>() {
            public void onSuccess(String result) {
            }

            public void onFailure(String error) {
                errors.add("error: " + error);
            }
        };
        NetStringOperator operator = NetStringOperator.getInstance(RuntimeEnvironment.getApplication());
        operator.getErrorListener(callback).onErrorResponse(new TimeoutError());
        operator.getErrorListener(callback).onErrorResponse(new NoConnectionError());
        assertTrue(errors.get(0).startsWith("error: 网络连接超时(TimeoutError)"));
        assertTrue(errors.get(1).contains("NoConnectionError"));
    }

    @Test
    public void debugLogGoesToItsFileOnlyWhileSwitchedOn() {
        LogUtils log = LogUtils.getInstance(RuntimeEnvironment.getApplication());
        LogUtils.setLogSwitch(false);
        log.printf("log_file_lock", "T", "off", LogType.INFO, "a");
        assertFalse(log.getLogFile("log_file_lock").exists());
        LogUtils.setLogSwitch(true);
        log.printf("log_file_lock", "T", "request", LogType.ERROR, "url: u", "error: e");
        LogUtils.setLogSwitch(false);
        String text = FileUtils.getStringFromTxt(log.getLogFile("log_file_lock").getPath());
        assertTrue(text, text.contains("ERROR T: request | url: u | error: e"));
    }
}
