/*
 * Mutable static flags that any class can read or change at runtime.
 */
package com.evvalio.unlock.boss.constants;

public class Config {
    public static boolean debug_flag01 = false;
    public static boolean debug_flag02 = true;
	public static boolean __DEBUG_1_2_5__ = true;

}
