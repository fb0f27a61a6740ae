/*
 * Draws a view into a new bitmap of its current size.
 */
package com.lanvelor.fnweb.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截图
 */
public class ScreenShot {

	/** 把 view 画成一张同尺寸的图；view 尺寸为 0 时抛出 IllegalArgumentException */
	public static Bitmap capture(View view) {
		// ARGB_8888 uses four bytes per pixel, so a 1080x1920 view needs about 8.3 MB.
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		return bmp;
	}
}
