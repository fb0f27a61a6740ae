package com.lanvelor.fnsdk.platform;

/**
 * The channel config the adapter works with. The FNAdapter constructor fills it from
 * FNConfigJiuYouPortrait, and the login result's ext carries fn_platformId and fn_gameId.
 */
public class FNConfig {

    public static String fn_gameId = "";
    public static String fn_platformId = "";
    public static String fn_platformTag = "";

}
