package com.obdabex.sdk.dsp;

import java.util.Comparator;
import java.util.Map;

/** Orders channel entries (dsp_id to priority) by priority, lowest first. */
class PriorityComparator implements Comparator<Map.Entry<Integer, Integer>> {
    PriorityComparator(AdDspConfig config) {
    }

    @Override
    public int compare(Map.Entry<Integer, Integer> a, Map.Entry<Integer, Integer> b) {
        return a.getValue().compareTo(b.getValue());
    }
}
