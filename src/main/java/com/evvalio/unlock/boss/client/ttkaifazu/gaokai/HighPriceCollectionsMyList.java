/*
 * Sorts a HighPriceTaskData list in place, reading the difficulty in each item's task config and
 * its price, and returns the same list object. Every method reorders the one list passed to the
 * constructor, so a later call replaces the order left by an earlier one. A null task config on
 * any item throws during the sort.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.gaokai;

import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HighPriceCollectionsMyList {

    private List<HighPriceTaskData> lists;

    private List<HighPriceTaskData> newlists = new ArrayList<>();

    public HighPriceCollectionsMyList(List<HighPriceTaskData> list){
        this.lists = list;
    }

    public List<HighPriceTaskData> getCollectsList() {
        // Orders by difficulty ascending only. Items with the same difficulty compare as equal, so
        // Collections.sort, being stable, leaves them in their prior relative order.
        Collections.sort(lists, new Comparator<HighPriceTaskData>() {

            @Override
            public int compare(HighPriceTaskData first, HighPriceTaskData second) {
                return first.getTaskDataConfig().getDifficulty()>second.getTaskDataConfig().getDifficulty()?1:(first.getTaskDataConfig().getDifficulty() == second.getTaskDataConfig().getDifficulty() ? 0 : -1);
            }


        });
        return lists;

    }
    public List<HighPriceTaskData> getbiaoqianCollectsList() {
        Collections.sort(lists, new Comparator<HighPriceTaskData>() {

            @Override
            public int compare(HighPriceTaskData first, HighPriceTaskData second) {
                int is = 1;
                // is starts at 1, meaning first sorts after second. It becomes -1 when first has
                // the lower difficulty, or the same difficulty and a higher price. It becomes 0
                // when both difficulty and price match. Example: (d1,p5), (d1,p8), (d2,p1) sorts
                // to (d1,p8), (d1,p5), (d2,p1).
                if (first.getTaskDataConfig().getDifficulty() <= second.getTaskDataConfig().getDifficulty()) {
                    if (first.getTaskDataConfig().getDifficulty() == second.getTaskDataConfig().getDifficulty()) {
                        if (first.getPrice() >= second.getPrice()) {
                            is = first.getPrice() == second.getPrice() ? 0 : -1;
                        }
                    } else {
                        is = -1;
                    }
                }
                return is;
            }


        });
        return lists;

    }

    /**
     * Uses the same comparator logic as getbiaoqianCollectsList: difficulty ascending, then price
     * descending within one difficulty.
     */
    public List<HighPriceTaskData> getmeibiaoqianCollectsList() {
        Collections.sort(lists, new Comparator<HighPriceTaskData>() {

            @Override
            public int compare(HighPriceTaskData first, HighPriceTaskData second) {
                int is = 1;
                if (first.getTaskDataConfig().getDifficulty() <= second.getTaskDataConfig().getDifficulty()) {
                    if (first.getTaskDataConfig().getDifficulty() == second.getTaskDataConfig().getDifficulty()) {
                        if (first.getPrice() >= second.getPrice()) {
                            is = first.getPrice() == second.getPrice() ? 0 : -1;
                        }
                    } else {
                        is = -1;
                    }
                }
                return is;
            }


        });
        return lists;

    }
}
