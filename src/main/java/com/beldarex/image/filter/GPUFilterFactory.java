/*
 * Maps an index to a new GPUImage filter for one colour effect. Each call builds a fresh filter
 * object. Any index not in the switch falls through to the plain base filter, which draws the
 * image unchanged. This covers 0 as well as any negative or too-large index.
 */
package com.beldarex.image.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * Filters by the index of R.array.arr_colour_filter_names: 0 "Original" (no change), then
 * Grayscale, Sepia, Invert, Bright, Contrast, Vivid, Warm, Cool. Keep the two in the same order.
 */
public class GPUFilterFactory {

    public static GPUImageFilter getFilter(int index) {
        switch (index) {
            case 1:
                return new GPUImageGrayscaleFilter();
            case 2:
                return new GPUImageSepiaFilter();
            case 3:
                return new GPUImageColorInvertFilter();
            case 4:
                // Brightness 0 leaves the image unchanged, so 0.15 lightens it slightly.
                return new GPUImageBrightnessFilter(0.15f);
            case 5:
                // Contrast and saturation are neutral at 1.0, so 1.5 and 1.6 strengthen them.
                return new GPUImageContrastFilter(1.5f);
            case 6:
                return new GPUImageSaturationFilter(1.6f);
            case 7:
                // The three factors multiply red, green and blue. Warm raises red by 10% and
                // lowers blue by 15%, and Cool below does the reverse.
                return new GPUImageRGBFilter(1.1f, 1.0f, 0.85f);
            case 8:
                return new GPUImageRGBFilter(0.85f, 1.0f, 1.1f);
            default:
                return new GPUImageFilter();
        }
    }
}
