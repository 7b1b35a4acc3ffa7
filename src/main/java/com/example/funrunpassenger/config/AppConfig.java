package com.example.funrunpassenger.config;

/**
 * Process-wide mutable settings with no synchronisation.
 */
public class AppConfig {
    /**
     * 是否开启Debug
     */
    public static boolean debugEnabled = false;
    /**
     * 最低运费
     */
    public static float minPrice = 9f;
}
