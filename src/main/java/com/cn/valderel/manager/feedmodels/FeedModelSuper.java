/*
 * Shared base for one native feed ad: setObj stores the slot id, request and listener, and
 * register and handleClick turn a show or a click into a ReportUtil report plus an optional
 * listener call. Subclasses supply the ad's text, URLs and app status.
 */
package com.cn.valderel.manager.feedmodels;

import android.view.View;

import com.cn.valderel.manager.ReportUtil;
import com.cn.valderel.manager.interf.AdsListener;
import com.cn.valderel.model.AD_REQUEST;
import com.cn.valderel.tools.MD5Util;
import com.cn.valderel.tools.StringUtil;

public abstract class  FeedModelSuper {
    String slotId = null;
    AD_REQUEST ad = null;
    AdsListener listener = null;

    /**
     * Builds the report id from the slot id, a dot, and then the MD5 of the icon URL, or else of
     * the image URL, or else of view.toString(). With slot "s1" and an icon URL set, the result is
     * "s1." plus the icon hash. Before setObj runs, the prefix is "null.".
     */
    public String getAid(String id, View view) {
        id = id + ".";
        if (StringUtil.isEmptyString(getUrlIcon())) {
            if (!StringUtil.isEmptyString(getUrlImage())) {
                return id + MD5Util.MD5(getUrlImage());

            } else {
                return id + MD5Util.MD5(view.toString());
            }
        } else {
            return id + MD5Util.MD5(getUrlIcon());
        }

    }

    public void setObj(Object o, String id, AD_REQUEST request, AdsListener listener) {
        this.ad = request;
        slotId = id;
        this.listener = listener;
    }

    public void handleClick(View view) {
        ReportUtil.StartReport(ReportUtil.type_c, getAid(slotId, view), ad);
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public void register(View view) {
        ReportUtil.StartReport(ReportUtil.type_s, getAid(slotId, view), ad);
        if (listener != null) {
            listener.onAdShow(view.toString());
        }
    }

    //0代表app状态
    public abstract int getAPPStatus();

    //描述
    public abstract String getDesc();

    //icon url
    public abstract String getUrlIcon();

    //ad url
    public abstract String getUrlImage();

    //title
    public abstract String getTitle();
}
