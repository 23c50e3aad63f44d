/*
 * Debounces clicks using one static timestamp shared by every caller.
 */
package com.common.utils;

/**
 * 点击工具类
 */
public class ClickUtils {

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long currentClickTime = System.currentTimeMillis();
        // E.g. clicks at 1000 and 1200 ms: the second returns true and the timestamp stays 1000,
        // so a click at 1400 passes.
        if ((currentClickTime - lastClickTime) < 350) {
            //快速连续，不响应点击事件
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }
}
