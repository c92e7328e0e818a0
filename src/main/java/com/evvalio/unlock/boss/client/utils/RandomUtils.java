package com.evvalio.unlock.boss.client.utils;

import java.util.Random;

public class RandomUtils {

    private static final Random RANDOM = new Random();

    /**
     * A random index from 0 to max - 1.
     */
    public static int getRandomInt(int max) {
        return RANDOM.nextInt(max);
    }
}
