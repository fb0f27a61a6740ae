/*
 * Debounce check sharing one timestamp: isSingle returns true within 1000 ms of its previous call,
 * then records now.
 */
package com.galretec.sdk.family.ui.view;

/**
 * 用于按钮防抖动。
 */
public class SingleClick {
    private static long lastTime = 0;
    private static final int DEFAULT_TIME = 1000;

    public static boolean isSingle() {
        long currentTime = System.currentTimeMillis();
        boolean flag = (currentTime - lastTime) <= DEFAULT_TIME;
        lastTime = currentTime;
        return flag;
    }
}
