/*
 * Holds one recommend-code entry (a list of ids plus start and end strings) and builds the list of
 * entries that are currently usable from the "recommend_code_config" online parameter. The static
 * loader parses that parameter as a JSON array with Gson and filters it. It never throws: any
 * failure yields an empty list.
 */
package com.evvalio.unlock.boss.client.obj;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.DateUtils;
import com.obvelia.common.utils.GsonUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RecommendCodeConfig implements Serializable {

    private List<String> ids;
    private String start;
    private String end;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }



    /**
     * Returns a new ArrayList of the entries that pass the filters, or Collections.emptyList()
     * after any exception. That empty list is immutable, so callers must not add to it.
     */
    public  static List<RecommendCodeConfig> getRecommendCodeConfigList(Context context) {
        List<RecommendCodeConfig> list;
        try{
            list = new ArrayList<>();
            // A missing or blank parameter can make loadAs return null, which the next check turns
            // into an empty result. Malformed JSON throws, and the catch below handles it.
            List<RecommendCodeConfig> recommendCodeConfigListTmp = GsonUtils.loadAs(OnlineConfigAgent.getInstance().getConfigParams(context, "recommend_code_config"), new TypeToken<List<RecommendCodeConfig>>(){}.getType());
            if (recommendCodeConfigListTmp != null) {
                RecommendCodeConfig recommendCodeConfig;
                for (Iterator<RecommendCodeConfig> iterator = recommendCodeConfigListTmp.iterator();iterator.hasNext();) {
                    recommendCodeConfig = iterator.next();
                    // An entry passes only if its start string is non-empty and
                    // DateUtils.IsOutOfDate returns false for its start and end strings.
                    if (!TextUtils.isEmpty(recommendCodeConfig.getStart())
                            && !TextUtils.isEmpty(recommendCodeConfig.getStart())
                            && !DateUtils.IsOutOfDate(recommendCodeConfig.getStart(), recommendCodeConfig.getEnd())) {
                        List<String> ids = recommendCodeConfig.getIds();
                        // A null or empty id list drops the entry, and so does a list holding only
                        // empty strings. For example ["", "a"] is kept, while ["", ""] is dropped.
                        if (ids != null && ids.size() != 0) {
                            boolean isIdEmpty = true;
                            for (Iterator<String> iterator1 = ids.iterator();iterator1.hasNext();) {
                                String id = iterator1.next();
                                if (!TextUtils.isEmpty(id)) {
                                    isIdEmpty = false;
                                    break;
                                }
                            }
                            if (!isIdEmpty) {
                                list.add(recommendCodeConfig);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure or a thrown date check discards every entry, including those already
            // accepted.
            list = Collections.emptyList();
        }
        return list;
    }
}
