package com.evvalio.unlock.common.tuple;

/**
 * 两个值的不可变元组
 */
public class Tuple2<A, B> {
    public final A v1;
    public final B v2;

    public Tuple2(A v1, B v2) {
        this.v1 = v1;
        this.v2 = v2;
    }
}
