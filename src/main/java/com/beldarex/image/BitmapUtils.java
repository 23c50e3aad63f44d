package com.beldarex.image;

import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * Scales the bitmap down, keeping its aspect, so its longer side is side px; one already that
     * small is returned as is. E.g. 4000x3000 with side 120 gives 120x90.
     */
    public static Bitmap shrink(Bitmap bitmap, int side) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int longer = Math.max(w, h);
        if (longer <= side) {
            return bitmap;
        }
        float scale = (float) side / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
    }
}
