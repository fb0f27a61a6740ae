/*
 * Looks up resources of the app's own package by name, and converts dp to whole pixels.
 */
package com.lanvelor.fnweb.util;

import android.content.Context;

/**
 * 按名字查找资源 id，dp 转 px
 */
public class ResourceHelper {

	/** 资源 id，没有时为 0 */
	public static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getResId(Context context, String name, String type) {
		// Gives the same result as getResourceId.
		return getResourceId(context, name, type);
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds the value: 10 dp at density 1.5 gives 15.5, which
		// becomes 15, and 3 dp gives 5.0, which becomes 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
