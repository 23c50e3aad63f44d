// Stand-in for GPUImage's GPUImageSaturationFilter (jp.co.cyberagent.android:gpuimage), which needs OpenGL: 0 is grey, 1 unchanged, above 1 more vivid.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {
    public GPUImageSaturationFilter(float saturation) {
        matrix.setSaturation(saturation);
    }
}
