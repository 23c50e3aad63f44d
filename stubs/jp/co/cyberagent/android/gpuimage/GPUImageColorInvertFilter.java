// Stand-in for GPUImage's GPUImageColorInvertFilter (jp.co.cyberagent.android:gpuimage), which needs OpenGL: each colour channel c becomes 255 - c.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorInvertFilter extends GPUImageFilter {
    public GPUImageColorInvertFilter() {
        matrix.set(new float[] {
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0 });
    }
}
