/*
 * Holds mutable process-wide settings. Logger reads debugEnabled, AsyncHttpClient reads serverUrl,
 * and VersionChecker overwrites minPrice with the server's value.
 */
package com.example.funrunpassenger.config;

public class AppConfig {
    /**
     * 是否开启Debug
     */
    public static boolean debugEnabled = false;
    /**
     * 最低运费
     */
    public static float minPrice = 9f;
    /**
     * 服务器地址：为空时按代码中的URL请求，设置后所有请求都发往此地址
     */
    public static String serverUrl = "";
}
