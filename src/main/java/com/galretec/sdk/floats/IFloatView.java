package com.galretec.sdk.floats;

/**
 * Contract for a floating ball: show, hide, remove, user center and starting position.
 */
public interface IFloatView {

	/**
	 * 显示悬浮球
	 */
	public void showFloat();

	/**
	 * 隐藏悬浮球
	 */
	public void hidFloat();

	/**
	 * 打开用户中心
	 */
	public void openucenter();

	/**
	 * 移除悬浮球
	 */
	public void removeFloat();


	/**
	 * set float init xy
	 */
	public void setInitXY(int x, int y);
}
