/*
 * Orders a list of TTTask by price, highest first, and returns that same list. The sort works on
 * the list passed to the constructor, so the caller's list is reordered in place.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.gaokai;

import android.text.TextUtils;

import com.obvelia.tt.task.obj.TTTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CollectionsMyList {

    private List<TTTask> lists;

    private List<TTTask> newlists = new ArrayList<>();

    public CollectionsMyList(List<TTTask> list){
        this.lists = list;
    }

    public List<TTTask> getCollectsList() {
        // A blank price or the literal text "null" counts as 0. Any other non-numeric text makes
        // parseDouble throw, which aborts the sort. Example: prices "3.5", "null", "10" end up
        // ordered 10, 3.5, then the "null" task.
        Collections.sort(lists, new Comparator<TTTask>() {

            @Override
            public int compare(TTTask first, TTTask second) {
                firstPrice = 0;
                secondPrice = 0;
                if(!TextUtils.isEmpty(first.getPrice())&&!first.getPrice().equals("null")){
                    firstPrice = Double.parseDouble(first.getPrice());
                }
                if(!TextUtils.isEmpty(second.getPrice())&&!second.getPrice().equals("null")){
                    secondPrice = Double.parseDouble(second.getPrice());
                }
                return firstPrice<secondPrice?1:(firstPrice == secondPrice ? 0 : -1);
            }


        });
        return lists;

    }
    /**
     * These are scratch values for the comparator, kept as instance fields, so concurrent sorts on
     * one instance would overwrite each other.
     */
    double firstPrice;
    double secondPrice;
}
