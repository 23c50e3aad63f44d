// Stand-in for GPUImage's GPUImageContrastFilter (jp.co.cyberagent.android:gpuimage), which needs OpenGL: scales each colour channel's distance from mid grey by contrast.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    public GPUImageContrastFilter(float contrast) {
        float add = 127.5f * (1 - contrast);
        matrix.set(new float[] {
                contrast, 0, 0, 0, add,
                0, contrast, 0, 0, add,
                0, 0, contrast, 0, add,
                0, 0, 0, 1, 0 });
    }
}
