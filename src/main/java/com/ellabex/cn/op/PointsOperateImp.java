/*
 * Keeps points listeners in a public list and relays "addPoints" or "subPoints" with the amount to
 * each one in insertion order; other event names are ignored.
 */
package com.ellabex.cn.op;

import com.ellabex.cn.adview.JifenListener;

import java.util.ArrayList;
import java.util.List;

public class PointsOperateImp implements PointsOperate {

    public List<JifenListener> list = new ArrayList<JifenListener>();

    @Override public void addListener(JifenListener listener) {
        list.add(listener);
    }

    @Override public void notifyWatchers(String event, int points) {
        // A null event throws NullPointerException here before any listener runs.
        if (event.equals("addPoints")) {
            for (JifenListener jifenListener : list) {
                jifenListener.addPoints(points);
            }
        } else if (event.equals("subPoints")) {
            for (JifenListener jifenListener : list) {
                jifenListener.subPoints(points);
            }
        }
    }

}
