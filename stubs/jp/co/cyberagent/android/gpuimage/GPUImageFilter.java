// Stand-in for GPUImage's GPUImageFilter (jp.co.cyberagent.android:gpuimage), whose shaders need OpenGL: the base filter, which changes no pixel.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageFilter {
    /**
     * The filter's colour change over 0-255 RGBA, in ColorMatrix's layout; the identity here.
     * Subclasses set it in their constructors.
     */
    protected final ColorMatrix matrix = new ColorMatrix();
}
