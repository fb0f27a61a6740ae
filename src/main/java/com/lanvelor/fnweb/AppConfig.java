/*
 * Static fields for game, platform, channel, device and app values, shared by the whole process
 * with no instance needed. None of them has an initial value, and no code here assigns them, so
 * readers see only what another class last wrote.
 */
package com.lanvelor.fnweb;

/**
 * 渠道和设备信息，由 WebChannelManager 填写和读取；未知时为 null
 */
public class AppConfig {

	// 游戏和平台
	public static String fngtag;
	public static String fngid;
	public static String fnpid;
	public static String fnptag;
	public static String fnchl;

	// 渠道
	public static String aid;
	public static String cid;
	public static String oid;
	public static String ssrc;
	public static String skwid;
	public static String srvid;
	public static String loginType;

	// 设备和 App
	public static String deviceId;
	public static String deviceName;
	public static String networkName;
	public static String mno;
	public static String appVersion;
	public static String sdkVersion;
	public static String osVersion;
	public static String packageName;
	public static String screen;
}
