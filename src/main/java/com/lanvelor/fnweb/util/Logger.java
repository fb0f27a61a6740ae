/*
 * Wraps android.util.Log: info lines are written only when a file under external storage existed
 * at class load, error lines always, and both have newlines stripped.
 */
package com.lanvelor.fnweb.util;

import android.os.Environment;
import android.util.Log;

import com.lanvelor.fnsdk.core.SsjjFNUtility;

import java.io.File;

public class Logger {
	/**
	 * Checked once at class load, so creating or deleting the file later changes nothing until the
	 * process restarts.
	 */
	private static boolean debugEnabled = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
			SsjjFNUtility.dd(""))
			.exists();
	private static boolean verbose = true;

	public static void logInfo(String info)
	{
		if (debugEnabled)
		{
			String TAG = "";
			info = "" + info;
			Log.i(TAG, TAG + info.replace("\n", ""));
		}
	}

	public static void logError(String info)
	{
		String TAG = "";
		info = "" + info;
		Log.e(TAG, TAG + info.replace("\n", ""));
	}

	public static boolean isDebugEnabled()
	{
		return debugEnabled;
	}
}
