/*
 * Pairs a preview bitmap with its display name.
 */
package com.beldarex.widget;

import android.graphics.Bitmap;

public class FilterItem {
    public Bitmap bitmap;
    public String name;
}
