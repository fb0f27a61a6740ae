package com.lanvelor.fnsdk.platform;

/**
 * These values are copied into FNConfig by the FNAdapter constructor.
 */
public class FNConfigJiuYouPortrait {
	
	 public static String fn_gameId="YOUR_FN_GAME_ID";
	 public static String fn_platformId ="1144";
	 public static String fn_platformTag ="yiwan";

}
