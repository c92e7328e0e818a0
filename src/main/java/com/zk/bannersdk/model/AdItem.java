package com.zk.bannersdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One ad of the reply: its plan, source ("xunfei" trackers take the user agent), form (adtype 1 none, 2/3/5 image,
 * 4 HTML), tap action (actiontype 1 in-app page, 2 download, 3 callback only, 4 browser), priority (1 first),
 * and its show and click trackers. Serializable: the download service gets it as an intent extra.
 */
public class AdItem implements Serializable {
    private final String planId;
    private final String source;
    private final int adType;
    private final int actionType;
    private final int priority;
    private final String imageUrl;
    private final String html;
    private final String clickUrl;
    private final String packageName;
    private final ArrayList<String> showTrackUrls;
    private final ArrayList<String> clickTrackUrls;

    public AdItem(JSONObject o) {
        planId = o.optString("planid");
        source = o.optString("source");
        adType = o.optInt("adtype");
        actionType = o.optInt("actiontype");
        priority = o.optInt("priority");
        imageUrl = o.optString("imgurl");
        html = o.has("html") ? o.optString("html") : null;
        clickUrl = o.optString("clickurl");
        packageName = o.optString("packname");
        showTrackUrls = strings(o.optJSONArray("showtrack"));
        clickTrackUrls = strings(o.optJSONArray("clicktrack"));
    }

    private static ArrayList<String> strings(JSONArray a) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; a != null && i < a.length(); i++) list.add(a.optString(i));
        return list;
    }

    public String getPlanId() { return planId; }
    public String getSource() { return source; }
    public int getAdType() { return adType; }
    public int getActionType() { return actionType; }
    public int getPriority() { return priority; }
    public String getImageUrl() { return imageUrl; }
    public String getHtml() { return html; }
    public String getClickUrl() { return clickUrl; }
    public String getPackageName() { return packageName; }
    public List getShowTrackUrls() { return showTrackUrls; }
    public List getClickTrackUrls() { return clickTrackUrls; }
}
