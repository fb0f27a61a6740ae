/*
 * Copies the web shell's manifest meta-data into static strings and keeps a list of url prefixes
 * without duplicates. Until init runs, the strings hold empty text rather than manifest values.
 */
package com.lanvelor.fnweb;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * web 壳的设置（init 从 manifest 的 meta-data 读取）和按返回键应回到首页的 url
 */
public class AppUtil {

	/** 首页模板：meta-data fnweb_home_url */
	public static String defaultHomeUrl = "";
	/** 替换首页地址占位符的值：meta-data fnweb_game_tag、fnweb_url_param */
	public static String gameTag = "";
	public static String urlParam = "";
	/** 包名，截图文件名的前缀 */
	public static String packageName = "";

	/**
	 * One list for the whole process that nothing here ever clears, so a prefix stays registered
	 * once it is added.
	 */
	private static final List<String> backToHomeUrls = new ArrayList<String>();

	public static void init(Context context) {
		packageName = context.getPackageName();
		Bundle meta = null;
		try {
			// A missing package or an app with no meta-data leaves meta null.
			meta = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Swapping in an empty Bundle makes each lookup below fall back to an empty string instead
		// of throwing on null.
		if (meta == null) {
			meta = new Bundle();
		}
		defaultHomeUrl = meta.getString("fnweb_home_url", "");
		gameTag = meta.getString("fnweb_game_tag", "");
		urlParam = meta.getString("fnweb_url_param", "");
	}

	/**
	 * Returns the live list itself, not a copy, so callers see later additions and can change it.
	 */
	public static List<String> getBackToHomeUrls() {
		return backToHomeUrls;
	}

	public static void addPressBackGoHomeUrl(String url) {
		if (!backToHomeUrls.contains(url)) {
			backToHomeUrls.add(url);
		}
	}
}
