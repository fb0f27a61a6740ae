/*
 * Static entry points called from the game's JavaScript layer. They read MainActivity's static
 * context, channel name and splash dialog, so those statics must be set before any call.
 */
package demo;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import layaair.game.browser.ExportJavaFunction;

public class PlatUtil
{
	/**
	 * 震动
	 */
	public static void Vibrator(int milliseconds)
	{
		Log.e("0", "===Vibrator()00::" + milliseconds);
		// Uses the activity context held statically. A null context here throws.
		Vibrator zd=(Vibrator) MainActivity.contextThis.getSystemService
				(
						Context.VIBRATOR_SERVICE
				);

		zd.vibrate(milliseconds);
		Log.e("0", "===Vibrator()11::" + milliseconds);
	}

	/**
	 * 获取渠道
	 */
	public static String GetChannel()
	{
		String channel = MainActivity.channelName;
		Log.e("0", "===GetChannel()00::" + channel);
		//调用JS方法
		ExportJavaFunction.CallBackToJS(PlatUtil.class,"GetChannel",channel);
		Log.e("0", "===GetChannel()11::" + channel);
		return MainActivity.channelName;
	}

	/**
	 * 关闭启动界面
	 */
	public static void HideSplash()
	{
		Log.e("0", "=== Android HideSplash()00::");
		// Does nothing when no splash dialog exists.
		if (null != MainActivity.mSplashDialog) {
			Log.e("0", "=== Android HideSplash()11::");
			MainActivity.mSplashDialog.dismissSplash();
		}
	}
}
