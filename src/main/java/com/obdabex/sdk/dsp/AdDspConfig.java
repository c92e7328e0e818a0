/*
 * Turns the budget array from the server into a channel choice and that channel's slot data.
 * parseFromJson fills ratio and priority maps keyed by dsp_id, picks adChannel at random from the
 * ratios, then copies the chosen entry's dsp_adslot_id and dsp_app_id. Each later call to
 * onBannerEvent moves to the next priority level. It either switches adChannel and sends message 0
 * to the given handler, or reports failure once every level has been used. The load methods in
 * dsp_out reset currentPriority to 0 before reusing a config.
 */
package com.obdabex.sdk.dsp;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.mobads.c_2;
import com.baidu.mobads.f_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDspConfig {
    private Context context;
    /**
     * Maps dsp_id to ratio; if a dsp_id repeats, its last entry wins.
     */
    private Map<Integer, Integer> channelRatios = new HashMap<Integer, Integer>();
    /**
     * Maps dsp_id to priority; onBannerEvent walks it after sorting with PriorityComparator.
     */
    public TreeMap<Integer, Integer> priorityMap = new TreeMap<Integer, Integer>();
    /**
     * Priority values listed here are skipped by onBannerEvent.
     */
    public List<Integer> failPriorities = new ArrayList<Integer>();
    public String adslot_id;
    public String app_id;
    public String sid;
    public String stype;
    public AdChannel adChannel;
    /**
     * AdDspManager.preLoad replaces %s with the slot id.
     */
    public static String url = "http://ssp.adserver.example/sdk/get_budget?adslot_id=%s";
    public JSONArray jsonArray;
    /**
     * Static, so it is shared by every config: once it holds a non-empty app id, later Baidu
     * configs skip the init calls.
     */
    protected static String baidu_id; public int currentPriority;

    public AdDspConfig parseFromJson(Context context, JSONArray list) {
        this.context = context;
        // Clearing first keeps entries from an earlier parse from mixing with the new list.
        channelRatios.clear();
        priorityMap.clear();
        jsonArray = list;
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Missing fields default to 0, and a dsp_id of 0 is stored like any other.
                    int ratio = object.optInt("ratio", 0);
                    int dsp_id = object.optInt("dsp_id", 0);
                    int priority = object.optInt("priority", 0);
                    channelRatios.put(dsp_id, ratio);
                    priorityMap.put(dsp_id, priority);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // chooseChannel must run first, because addDataByChannel matches entries against
        // adChannel.getValue().
        chooseChannel(channelRatios);
        addDataByChannel(context, jsonArray);
        return this;
    }


    private void chooseChannel(Map<Integer, Integer> channelRatio) {
        // A whole number from 0 to 99.
        int random_num = (int) (Math.random() * 100);
        // A single channel is chosen as is. With none, the choice is an even split between Baidu
        // and Obdabex.
        if (channelRatio != null && channelRatio.size() == 1) {
            // For example, a single entry with dsp_id 1 selects GDT whatever its ratio is.
            adChannel = AdChannel.Obdabex.createChannel(channelRatio.keySet().iterator().next());
        } else if (channelRatio == null || channelRatio.size() < 2) {
            switch (random_num % 2) {
                case 0:
                    adChannel = AdChannel.Baidu;
                    break;
                case 1:
                    adChannel = AdChannel.Obdabex;
                    break;
                default:
                    adChannel = AdChannel.Obdabex;
                    break;
            }
        } else {
            // The ratio is treated as a percentage. For example, a Baidu ratio of 30 selects Baidu
            // for 31 of the 100 values (0 to 30).
            // A list without Baidu selects Obdabex.
            Integer baiduRatio = channelRatio.get(AdChannel.Baidu.getValue());
            if (baiduRatio != null && random_num <= baiduRatio) {
                adChannel = AdChannel.Baidu;
            } else {
                adChannel = AdChannel.Obdabex;
            }
        }
    }

    /**
     * Takes the first entry whose dsp_id equals the chosen channel's value. With no match, object
     * stays an empty JSONObject, so adslot_id and app_id both become empty strings.
     */
    public void addDataByChannel(Context context, JSONArray jsonArray) {
        JSONObject object = new JSONObject();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            try {
                if (jsonArray.getJSONObject(i).optInt("dsp_id", 0)== adChannel.getValue()) {
                    object = jsonArray.getJSONObject(i);
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (object != null) {
            adslot_id = object.optString("dsp_adslot_id", "");
            app_id = object.optString("dsp_app_id", "");

            if (object.optInt("dsp_id") == AdChannel.Baidu.getValue()) {
                // The two init calls run only while baidu_id is empty; after a non-empty id is
                // stored, a later Baidu config with a different app id does not run them again.
                if (TextUtils.isEmpty(baidu_id)) {
                    baidu_id = app_id;
                    c_2.a(context, baidu_id);
                    f_2.a(context);
                }
            }
        }
    }


    /**
     * Each call looks for the entry whose priority equals currentPriority + 1 and advances the
     * counter. If that priority is not in failPriorities and its ratio is non-zero, the call
     * switches to that channel and retries. Example: with dsp 3 at priority 1 and dsp 2 at
     * priority 2, the first call picks dsp 3 and sets currentPriority to 1; the next call picks
     * dsp 2.
     */
    public void onBannerEvent(DspFailInto failInto, BaseDspListener listener,Handler handler){
        if(priorityMap!=null&&priorityMap.size()>0) {
            // After every level has been tried, the counter goes back to 0 and the failure is
            // reported, so the next call starts again at priority 1.
            if(currentPriority>=priorityMap.size()&&listener!=null){
                currentPriority=0;
                listener.onAdFailed(failInto);
                return;
            }
            ArrayList<Map.Entry<Integer, Integer>> list = new ArrayList<Map.Entry<Integer, Integer>>(
                    priorityMap.entrySet());
            Collections.sort(list, new PriorityComparator(this));

            for (Map.Entry<Integer, Integer> entry : list) {
                int ch_id = entry.getKey();
                int chn_priority = entry.getValue();
                if (currentPriority + 1 == chn_priority
                        && currentPriority<=priorityMap.size()){
                    currentPriority+=1;
                    // A ratio of 0 skips a channel even when it has a priority.
                    if(!failPriorities.contains(chn_priority) && channelRatios.get(ch_id) != 0){
                        adChannel = adChannel.createChannel(ch_id);
                        addDataByChannel(context, jsonArray);
                        // Message 0 goes out only after the new channel's slot data has been
                        // loaded.
                        handler.sendEmptyMessage(0);
                        return;
                    }else {
                        // If the last level is skipped, the walk ends here as a failure, resetting
                        // the counter the same way as the check at the top.
                        if(currentPriority>=priorityMap.size()){
                            currentPriority=0;
                            listener.onAdFailed(failInto);
                        }
                    }
                }
            }
        }
    }
 }
