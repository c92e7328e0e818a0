/*
 * Fetches notices from an online config parameter named by the caller and parses the JSON into
 * NoticeBean objects. It keeps only the notices whose optional time window contains the current
 * moment. getTextShowContent then turns the kept notices into display strings.
 */
package com.evvalio.unlock.boss.client.Logic;

import android.text.TextUtils;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.obj.NoticeBean;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.CtrDateUtils;
import com.obvelia.common.utils.GsonUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticMessageLogic {

    /**
     * Returns null when the parameter is absent, when it is not valid JSON, or when it fails to
     * parse as a list.
     */
    private List<NoticeBean> getNetNotice(String youmengkey) {
        List<NoticeBean> resultList = null;

        String noticeJson = OnlineConfigAgent.getInstance().getConfigParams(BossApplication.getBossApplication(), youmengkey);

        if (noticeJson != null) {

            if (GsonUtils.isGoodJson(noticeJson)) {
                try {
                    resultList = GsonUtils.loadAs(noticeJson, new TypeToken<List<NoticeBean>>() {
                    }.getType());
                } catch (Exception e) {

                }
            }
        }
        return resultList;
    }

    /**
     * Never returns null; a null input gives an empty list. Null entries are dropped.
     */
    private List<NoticeBean> canShowHomeNotice(List<NoticeBean> noticeBeens) {
        List<NoticeBean> newnoticeBeens = new ArrayList<>() ;
        if (noticeBeens != null) {
            for (NoticeBean noticemessage : noticeBeens) {
                if (noticemessage != null) {
                    // A notice with both times is kept only inside the inclusive window, and it is
                    // dropped if either time fails to parse. A notice missing either time is
                    // always kept.
                    if (!TextUtils.isEmpty(noticemessage.getStartTime()) && !TextUtils.isEmpty(noticemessage.getEndTime())) {
                        Date startDate = CtrDateUtils.ConverHourStringToDate(noticemessage.getStartTime());
                        Date endDate = CtrDateUtils.ConverHourStringToDate(noticemessage.getEndTime());
                        if (startDate != null && endDate != null) {
                            long nowTime = System.currentTimeMillis();
                            if (nowTime >= startDate.getTime() && nowTime <= endDate.getTime()) {
                                newnoticeBeens.add(noticemessage);
                            }
                        }
                    } else {
                        newnoticeBeens.add(noticemessage);
                    }
                }
            }
        }
        return newnoticeBeens;
    }

    public List<NoticeBean> getNetNoticeFromKEY(String youmengkey) {
        return canShowHomeNotice(getNetNotice(youmengkey));
    }

    public List<String> getTextShowContent(List<NoticeBean> noticeBeanList) {
        List<String> stringList = new ArrayList<>() ;
        // The list must not be null; the list returned by getNetNoticeFromKEY never is. Notices
        // without a description are skipped.
        for (NoticeBean noticeBean : noticeBeanList) {
            if (noticeBean.getDescribe() != null) {
                stringList.add(noticeBean.getDescribe()) ;

            }
        }
        return stringList;
    }
}
