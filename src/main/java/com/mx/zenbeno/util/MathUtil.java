package com.mx.zenbeno.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值计算; 除数为 0 时结果为 0
 */
public class MathUtil {

    public static double divide(double a, double b) {
        if (b == 0) return 0;
        return new BigDecimal(a).divide(new BigDecimal(b), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /** progress / unit, unit 为总量的百分之一 */
    public static double percent(long progress, long unit) {
        if (unit == 0) return 0;
        return Math.min(100, progress / unit);
    }

    /** 保留两位小数 */
    public static String format(double d) {
        return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
