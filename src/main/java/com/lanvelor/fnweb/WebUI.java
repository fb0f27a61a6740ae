/*
 * Builds the activity's view tree: a white root FrameLayout holding a web layer and, above it, a
 * splash layer with an asset background. The web layer also carries a thin horizontal progress bar
 * and a zero-size SurfaceView. init must run first; setWebViewLayout swaps in the web view and
 * re-adds those overlays. The splash leaves through a touch after 3 seconds, a delayed fade-out or
 * hideSplash, and each path sets it GONE and removes it from the root.
 */
package com.lanvelor.fnweb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.lanvelor.fnweb.util.AppHelper;
import com.lanvelor.fnweb.util.ResourceHelper;

public class WebUI {

	private Activity activity;
	/**
	 * init builds it but never attaches it to the activity; callers take it through
	 * getContentView.
	 */
	private FrameLayout contentView;
	private FrameLayout webLayout;
	/**
	 * Null before init; after hiding it stays referenced but GONE, which isSplashHidden relies on.
	 */
	private FrameLayout splashLayout;
	private ProgressBar progressBar;

	public FrameLayout getContentView() {
		return contentView;
	}

	public FrameLayout getWebLayout() {
		return webLayout;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void init(Activity activity) {
		this.activity = activity;

		// 设置半透明像素格式
		activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);

		contentView = new FrameLayout(activity);
		contentView.setBackgroundColor(Color.WHITE);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// 显示内容
		webLayout = new FrameLayout(activity);

		// 封面图
		splashLayout = new FrameLayout(activity);
		Drawable d = AppHelper.loadAssetDrawable(activity, SsjjFNUtility.dd(""));
		splashLayout.setBackgroundDrawable(d);

		contentView.addView(webLayout, params);

		// New params, so that only the splash gets a 2dp top margin, equal to the progress bar
		// height, which leaves the bar at the top of webLayout uncovered.
		params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.topMargin = ResourceHelper.dip2px(activity, 2.0F);

		// 封面显示超过 3 秒后，点击即可关闭
		splashLayout.setOnTouchListener(new View.OnTouchListener() {
			// Initialised when init creates the listener, so the 3000 ms window counts from init.
			long startTime = System.currentTimeMillis();
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Example: a tap released 2500 ms after init is ignored; one released at 3100
					// ms removes the splash.
					if (System.currentTimeMillis() - startTime > 3000) {
						try {
							splashLayout.setVisibility(View.GONE);
							contentView.removeView(splashLayout);
							splashLayout.setOnTouchListener(null);
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
				}
				// Consumes every touch, so the web layer underneath gets none while the splash is
				// attached.
				return true;
			}
		});

		// Added after webLayout, so it is drawn on top of it.
		contentView.addView(splashLayout, params);

		webLayout.setBackgroundColor(Color.WHITE);
		params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		// Centred, match-parent params that are used when a parent adds contentView.
		contentView.setLayoutParams(params);

		// 新建进度条
		progressBar = createProgressBar(this.activity);

		// progressBar must exist before this call, because attachOverlays adds it to webLayout.
		attachOverlays();
	}

	public void setWebViewLayout(View webView) {
		// Also removes the progress bar and the earlier SurfaceView, which is why attachOverlays
		// runs again afterwards, placing them above the new web view.
		webLayout.removeAllViews();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webLayout.addView(webView, params);

		attachOverlays();
	}

	/**
	 * 覆盖在游戏顶部的层
	 */
	private void attachOverlays() {
		// 进度条
		if (webLayout.indexOfChild(progressBar) < 0) {
			webLayout.addView(progressBar);
		}

		// 添加一个 0 尺寸的 SurfaceView
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
		// Each call adds a new zero-size SurfaceView; setWebViewLayout's removeAllViews clears the
		// previous ones first.
		webLayout.addView(new SurfaceView(activity), params);
	}

	/**
	 * 新建一个进度条
	 */
	private ProgressBar createProgressBar(Context context) {
		// 新建水平进度条
		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.dip2px(context, 2));
		progressBar.setLayoutParams(params);

		// 初始样式
		Drawable drawable = context.getResources().getDrawable(ResourceHelper.getResId(context, "progress_bar_states", "drawable"));
		progressBar.setProgressDrawable(drawable);

		progressBar.setProgress(0);
		progressBar.setMax(100);
		// Starts hidden, at 0 of a maximum of 100.
		progressBar.setVisibility(View.GONE);
		return progressBar;
	}

	/**
	 * 隐藏splash界面
	 *
	 * @param delay 重要参数：多久之后隐藏
	 */
	public void hideSplashDelay(int delay) {
		hideSplashDelay(delay, 800); // 800ms 动画时间
	}

	/**
	 * Example: hideSplashDelay(1000) starts the fade about 1000 ms later, it ends about 800 ms
	 * after that, and hideSplash then runs on the UI thread.
	 */
	public void hideSplashDelay(final int delay, final int duration) {
		FNSDK.post(new Thread() {
			public void run() {
				AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f); //淡出，由透明度为1.0->0.0
				anim.setDuration(duration);
				// Keeps the splash transparent after the fade until hideSplash removes it.
				anim.setFillAfter(true); //如果设置为true，控件的动画效果会保留在终点状态
				anim.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}
					public void onAnimationRepeat(Animation animation) {
					}
					public void onAnimationEnd(Animation animation) {
						FNSDK.runOnUiThread(new Runnable() {
							public void run() {
								hideSplash();
							}
						});
					}
				});
				splashLayout.startAnimation(anim);
			}
		}, delay);
	}

	private boolean isSplashHidden() {
		// The null check covers calls made before init.
		return splashLayout == null || splashLayout.getVisibility() == View.GONE;
	}

	public void hideSplash() {
		// The guard makes repeated calls, such as after a touch dismissal, do nothing.
		if (!isSplashHidden()) {
			try {
				splashLayout.setVisibility(View.GONE);
				contentView.removeView(splashLayout);
			} catch (Throwable t) {
			}
		}
	}

}
