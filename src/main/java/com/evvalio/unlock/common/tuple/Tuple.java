package com.evvalio.unlock.common.tuple;

/**
 * 元组的工厂方法
 */
public final class Tuple {

    private Tuple() {
    }

    public static <A, B> Tuple2<A, B> tuple(A v1, B v2) {
        return new Tuple2<A, B>(v1, v2);
    }
}
