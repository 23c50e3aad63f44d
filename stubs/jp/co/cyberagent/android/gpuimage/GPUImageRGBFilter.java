// Stand-in for GPUImage's GPUImageRGBFilter (jp.co.cyberagent.android:gpuimage), which needs OpenGL: scales the red, green and blue channels.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageRGBFilter extends GPUImageFilter {
    public GPUImageRGBFilter(float red, float green, float blue) {
        matrix.setScale(red, green, blue, 1f);
    }
}
