/*
 * Sorts tasks by qualification expiry time in ascending order, so the earliest expiry comes first;
 * a null on either side counts as equal.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jiankai;

import com.obvelia.tt.task.obj.TTTask;

import java.util.Comparator;

/**
 * 按资格过期时间排序任务
 *
 */
public class ComparatorForTTTak implements Comparator<TTTask> {

    @Override
    public int compare(TTTask task1, TTTask task2) {
        if (task1 == null || task2 == null) {
            return 0;
        }
        long qualifyExpireAt1 = task1.getQualifyExpireAt();
        long qualifyExpireAt2 = task2.getQualifyExpireAt();
        // Comparing directly instead of subtracting avoids overflow when the two long values are
        // far apart.
        if (qualifyExpireAt1 > qualifyExpireAt2) {
            return 1;
        } else if (qualifyExpireAt1 == qualifyExpireAt2) {
            return 0;
        }
        return -1;
    }
}
