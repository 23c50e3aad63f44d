/*
 * Reports whether an Activity can no longer be used, meaning it is null, finishing or already
 * destroyed.
 */
package com.common;

import android.app.Activity;

/**
 * @Description: activity工具类
 */

public class ActivityUtils {

    /**
     * 判断activity是否销毁
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

}
