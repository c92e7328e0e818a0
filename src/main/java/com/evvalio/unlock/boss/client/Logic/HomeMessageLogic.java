/*
 * Fetches a notice from the Umeng online config parameter "notice_message" and decides whether it
 * falls within its display window. getNetNotice parses the JSON into a NoticeMessage or returns
 * null, and canShowNotice takes that result. It returns false for null or for missing or
 * unconvertible times, and true only while the current time lies between start and end.
 */
package com.evvalio.unlock.boss.client.Logic;

import android.util.Log;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.obj.NoticeMessage;
import com.evvalio.unlock.boss.constants.Config;
import com.obvelia.common.utils.CtrDateUtils;
import com.obvelia.common.utils.GsonUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.Date;

public class HomeMessageLogic {

    public static NoticeMessage getNetNotice() {
        String messageJson = OnlineConfigAgent.getInstance().getConfigParams(BossApplication.getBossApplication(), "notice_message");
        if (Config.__DEBUG_1_2_5__) {
            Log.e("messageJson", String.valueOf(messageJson));
        }
        // A missing parameter and text that fails isGoodJson both skip parsing and reach the null
        // return.
        if (messageJson != null && GsonUtils.isGoodJson(messageJson)) {
            try {
                return GsonUtils.loadAs(
                        messageJson, NoticeMessage.class);
            } catch (Exception e) {
                // an unparsable notice is treated as no notice
            }
        }
        return null;
    }



    public static boolean canShowNotice(NoticeMessage message) {
        if (message == null) {
            return false;
        }
        if (message.getStartTime() == null || message.getEndTime() == null) {
            return false;
        }
        // If either conversion returns null, the notice is rejected just below.
        Date startDate = CtrDateUtils.ConverHourStringToDate(message
                .getStartTime());
        Date endDate = CtrDateUtils.ConverHourStringToDate(message.getEndTime());
        if (startDate == null || endDate == null) {
            return false;
        }
        long nowTime = System.currentTimeMillis();
        if (Config.__DEBUG_1_2_5__) {
            Log.e("系统消息", "开始时间 ： " + message.getStartTime() + " ；结束时间 : "
                    + message.getEndTime() + " ；当前时间 ："
                    + CtrDateUtils.ConverLongToString(nowTime));
        }
        // Both bounds are inclusive: with start 1000 ms and end 2000 ms, a current time of 1000 or
        // 2000 shows the notice, but 2001 does not.
        if (nowTime >= startDate.getTime() && nowTime <= endDate.getTime()) {
            if (Config.__DEBUG_1_2_5__) {
                Log.e("系统消息", "展示消息");
            }
            return true;
        } else {
            return false;
        }


    }

}
