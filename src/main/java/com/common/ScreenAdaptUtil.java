package com.common;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Scales dp so that the short side of every screen is DESIGN_WIDTH_DP wide, as the layouts were
 * drawn.
 */
public class ScreenAdaptUtil {

    private static final float DESIGN_WIDTH_DP = 360f;

    public static void setCustomDensity(Activity activity, Application application) {
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        // Keeps the user's font size setting.
        float fontScale = appMetrics.scaledDensity / appMetrics.density;
        float density = Math.min(appMetrics.widthPixels, appMetrics.heightPixels) / DESIGN_WIDTH_DP;
        setDensity(appMetrics, density, fontScale);
        setDensity(activity.getResources().getDisplayMetrics(), density, fontScale);
    }

    private static void setDensity(DisplayMetrics metrics, float density, float fontScale) {
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
    }
}
